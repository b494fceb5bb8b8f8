/*
 * Lets the user manage followed news columns: a draggable top grid holds followed columns and a
 * bottom grid holds the rest. Every onResume reloads both lists from the server and binds fresh
 * adapters to them. Tapping a cell sends an add or delete request; when the reply contains "true",
 * the item is appended to the other grid as a blank last slot, a bitmap snapshot slides across a
 * window-wide overlay, and at animation end the slot is shown and the source item removed. The
 * back button sets result 2 and uploads the followed order, closing only on a success reply.
 */
package com.telmelor.spacethreefaculty.app.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.news.adapter.DragAdapter;
import com.telmelor.spacethreefaculty.app.news.adapter.OtherGridAdapter;
import com.telmelor.spacethreefaculty.app.news.index.ColumnPresenter;
import com.telmelor.spacethreefaculty.app.news.index.NewsClient;
import com.telmelor.spacethreefaculty.app.news.model.ColumnItem;
import com.telmelor.spacethreefaculty.app.news.model.NewsColumn;
import com.telmelor.spacethreefaculty.app.news.ui.DragGrid;
import com.telmelor.spacethreefaculty.app.news.ui.OtherGridView;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseActivity;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener serves both grids; onItemClick tells them apart by the parent view's id.
 */
public class ColumnSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private OtherGridView otherGridView; //其它栏目
    private DragAdapter dragAdapter; //拖拽栏目的Adapter
    private OtherGridAdapter otherAdapter; //其它栏目的Adapter
    private DragGrid dragGrid;  //拖拽栏目
    private List<String> titles = new ArrayList<String>();
    /**
     * Rebuilt on every save from the current followed order, then flattened into one
     * comma-separated string for the server.
     */
    private List<String> columnIds = new ArrayList<String>();

    /**
     * The adapters keep a reference to these same lists, so addItem and removeHiddenItem on an
     * adapter change the lists read here and in saveChannelOrder.
     */
    private ArrayList<NewsColumn> otherItems = new ArrayList<NewsColumn>(); //其它栏目的所有数据源
    private ArrayList<NewsColumn> dragItems = new ArrayList<NewsColumn>();  //拖拽栏目的所有数据源


    /**
     * True from the move animation's start until its end; onItemClick returns early while it is
     * set.
     */
    boolean animating = false;
    /**
     * True while an add or delete request is in flight, so a second tap returns early until the
     * reply or error clears it.
     */
    boolean busy = false;

    /**
     * 以动画结束后的位置信息重设置adapter中的数组并更新界面
     *
     * @param moveView        the view to be animated
     * @param startLocation   the view's start location
     * @param endLocation     the view's end location
     * @param moveChannel     the corresponding moved Channel object
     * @param clickGridView   the corresponding moved GridView
     */
    private void animateItemMove(View moveView, int[] startLocation,
                                 int[] endLocation, final NewsColumn moveChannel,
                                 GridView clickGridView) {
        // The snapshot is placed at these coordinates as margins; the animation then offsets it by
        // the absolute window coordinates, so its path runs from this origin plus startLocation to
        // this origin plus endLocation.
        int[] initLocation = new int[2]; //用于存放当前显示区域在屏幕中的位置坐标
        moveView.getLocationInWindow(initLocation);

        // The overlay sits on the decor view, so the snapshot can travel across both grids without
        // being clipped by either.
        final ViewGroup moveViewGroup = addOverlayLayout(); //移动特效view
        final View mMoveView = placeViewAt(moveViewGroup, moveView, initLocation);

        // TranslateAnimation takes deltas from the view's laid-out spot; for example, start (40,
        // 300) and end (200, 120) slide the snapshot 160 px right and 180 px up over the run.
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0],
                startLocation[1], endLocation[1]);
        // Taps stay blocked for these 350 ms through the animating flag.
        moveAnimation.setDuration(350L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // The snapshot is not held at the end point; it is removed from the overlay in
        // onAnimationEnd anyway.
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Blocks further taps in onItemClick until onAnimationEnd clears it.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The order matters. First drop the floating snapshot and its overlay layer, then
                // show the destination's blank last slot, then remove the hidden item from the
                // source grid.
                moveViewGroup.removeView(mMoveView);
                ((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
                // 判断点击的是否是拖拽栏目
                if (clickGridView instanceof DragGrid) {
                    // A move out of the followed grid lands in the other grid, so that grid's
                    // placeholder is revealed and the followed grid drops the item it blanked; the
                    // else branch mirrors this. setLastVisible does not notify on its own, hence
                    // the explicit notifyDataSetChanged.
                    otherAdapter.setLastVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    // Removes the item at the position stored by setHiddenPosition in
                    // onItemClick's delayed runnable, so that call must have run first.
                    dragAdapter.removeHiddenItem();
                } else {
                    dragAdapter.setLastVisible(true);
                    dragAdapter.notifyDataSetChanged();
                    otherAdapter.removeHiddenItem();
                }
                // Taps reopen only after both grids hold their final lists.
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 把移动特效view添加到图层并放到起始位置
     */
    private View placeViewAt(ViewGroup viewGroup, View moveView, int[] originPosition) {
        // The margins take effect because the overlay is a LinearLayout; the view is added first
        // and then given LinearLayout params that replace its defaults.
        int x = originPosition[0];
        int y = originPosition[1];
        viewGroup.addView(moveView);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        moveView.setLayoutParams(mLayoutParams);
        return moveView;
    }

    /**
     * 在DecorView上添加一个全屏图层，用于显示移动动画
     */
    private ViewGroup addOverlayLayout() {
        // The overlay is added as the decor view's last child, so it draws above the activity
        // content, and MATCH_PARENT in both directions makes it fill the window.
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        moveLinearLayout.setLayoutParams(linearLayoutParam);
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;

    }

    /**
     * 创建并返回被点击view的镜像图标view
     *
     * @param cell 被点击的view（item）
     * @return the corresponding snapshot ImageView
     */
    private ImageView createSnapshot(View cell) {
        // Discarding any old cache first forces a fresh render of the cell's current look; the
        // bitmap is made from the cache before caching is switched off again.
        cell.destroyDrawingCache();
        cell.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(cell.getDrawingCache());
        cell.setDrawingCacheEnabled(false);
        ImageView snapshot = new ImageView(this);
        snapshot.setImageBitmap(bitmap);
        return snapshot;
    }

    /**
     * Called from onResume, so the lists are reloaded each time the screen comes to the front, not
     * only on first creation.
     */
    private void loadChannels() {

        dragItems = new ArrayList<>();
        otherItems = new ArrayList<>();

        // User id and token come from AccountUtils on each call; the reply is one raw string that
        // ColumnPresenter parses into followed and unfollowed lists.
        NewsClient.getInstance().findAllColumns(AccountUtils.getUserId(context), AccountUtils.getToken(context), new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Nothing was loaded, and saving the empty order on back would drop every followed
                // column, so the screen says so and closes.
                ToastUtils.show(getString(R.string.NetError));
                finish();
            }

            @Override
            public void onNext(String s) {
                // Clearing keeps a repeated onNext from adding the same columns twice.
                dragItems.clear();
                otherItems.clear();

                List<ColumnItem> follows = new ColumnPresenter().parseFollowedColumns(s);
                // The counter is incremented inside the constructor call: for follows [A, B], the
                // first pass makes i 1 and reads index 0, passing 1 as both the first and third
                // argument; the second pass passes 2 for B. The fourth argument is 1 for followed
                // columns here and 0 for the others below.
                for (int i = 0; i < follows.size(); ) {
                    dragItems.add(new NewsColumn(++i, follows.get(i - 1).getName(), i, 1, follows.get(i - 1).getId()));
                }

                // A new adapter is created per reply and bound to dragItems, so later adapter
                // edits write straight into that list.
                dragAdapter = new DragAdapter(context, dragItems);
                dragGrid.setAdapter(dragAdapter);

                // The same reply string is parsed a second time for the columns the user does not
                // follow.
                List<ColumnItem> unfollows = new ColumnPresenter().parseUnfollowedColumns(s);
                for (int i = 0; i < unfollows.size(); ) {
                    otherItems.add(new NewsColumn(++i, unfollows.get(i - 1).getName(), i, 0, unfollows.get(i - 1).getId()));
                }

                LogUtils.v(follows);

                otherAdapter = new OtherGridAdapter(context, otherItems);
                otherGridView.setAdapter(otherAdapter);

            }
        });

    }

    private void initViews() {
        // The result code and extra are set before the upload, because finish is only called from
        // the upload's success callback; for any other reply the screen stays open.
        ImageButton columnBack = findViewById(R.id.column_back);
        columnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = getIntent();
                i.putExtra("is", true);
                setResult(2, i);


                saveChannelOrder();

            }
        });

        // Both grids report clicks to this activity; the switch in onItemClick relies on their
        // ids.
        dragGrid = findViewById(R.id.column_draggrid);
        otherGridView = findViewById(R.id.column__otherGridView);
        otherGridView.setOnItemClickListener(this);
        dragGrid.setOnItemClickListener(this);
    }

    private void saveChannelOrder() {


        // Collects each drag item's desc (its column id) in the order currently shown.
        columnIds.clear();
        // The order comes from dragItems, which DragAdapter edits in place, so the saved order is
        // the one the grid shows.
        for (int i = 0; i < dragItems.size(); i++) {
            columnIds.add(dragItems.get(i).getDesc());
        }

        LogUtils.v(columnIds);
        // 把拖拽栏目的顺序提交到服务器，成功后关闭页面
        try {
            // List.toString gives "[12, 7, 30]"; stripping the brackets and spaces yields
            // "12,7,30". An empty list becomes an empty string.
            NewsClient.getInstance().orderColumns(columnIds.toString().replace("[", "").
                    replace("]", "").replace(" ", ""), AccountUtils.getUserId(context), AccountUtils.getToken(context), new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(String s) {
                    // Success needs both "true" and the sort-success text in the reply; any other
                    // reply, or an error, leaves the screen open.
                    if (s.contains("true") && s.contains("排序成功")) {

                        finish();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since initViews looks views up by id.
        setContentView(R.layout.activity_column_select);

        // Data is not loaded here; onResume runs right after creation and calls loadChannels.
        initViews();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {

        // Final so the callbacks below can fill it later; it receives the window position of the
        // tapped cell's text.
        final int[] startLocation = new int[2]; //动画开始的起点数据
        // Taps are dropped while a move animates or a request is pending.
        if (animating) {
            return;
        }
        if (busy) {
            return;
        }
        switch (parent.getId()) {
            // Tapping an unfollowed column follows it and moves it to the top grid.
            case R.id.column__otherGridView: //动画执行效果——点击后移动到上面频道栏目中
                busy = true;
                // The snapshot is taken before the request, while the cell still shows its name.
                final ImageView moveImageView = createSnapshot(view);
                if (moveImageView != null) {
                    try {
                        // The reply, not this call, decides whether the move happens; position
                        // indexes otherItems as the grid shows it.
                        NewsClient.getInstance().addColumn(otherItems.get(position).getDesc(), AccountUtils.getUserId(context),
                                AccountUtils.getToken(context), new Subscriber<String>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        busy = false;
                                    }

                                    @Override
                                    public void onNext(String s) {
                                        LogUtils.v(s);
                                        // Any reply containing "true" counts as success; other
                                        // replies just clear busy.
                                        if (s.contains("true")) {
                                            TextView newTextView = view.findViewById(R.id.text_item);
                                            newTextView.getLocationInWindow(startLocation);
                                            final NewsColumn moveColumn = ((OtherGridAdapter) parent.getAdapter()).getItem(position);
                                            // The appended item is drawn blank until the animation
                                            // ends and setLastVisible(true) reveals it.
                                            dragAdapter.setLastVisible(false);
                                            dragAdapter.addItem(moveColumn);
                                            // The 50 ms delay gives the grid a layout pass so the
                                            // new last cell exists before its window position is
                                            // read.
                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {
                                                    try {
                                                        View dragView = dragGrid.getChildAt(dragGrid.getLastVisiblePosition());
                                                        int[] endLocation = new int[2];
                                                        dragView.getLocationInWindow(endLocation);
                                                        animateItemMove(moveImageView, startLocation, endLocation, moveColumn, otherGridView);
                                                        // Blanks the source cell while the snapshot flies;
                                                        // removeHiddenItem in onAnimationEnd later deletes
                                                        // the item at this position.
                                                        otherAdapter.setHiddenPosition(position);
                                                    } catch (Exception ignored) {
                                                    }

                                                }
                                            }, 50L);
                                            // Cleared right after scheduling; once the animation
                                            // starts, animating takes over blocking taps.
                                            busy = false;
                                        } else {
                                            busy = false;
                                        }
                                    }
                                });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.column_draggrid:  //动画执行效果——点击后移动到下面频道栏目中
                // Position 0 cannot be removed; DragAdapter also disables the text of its first
                // cell.
                if (position != 0) {

                    busy = true;

                    try {
                        // The desc value is turned into a string by concatenation with the empty
                        // literal before being sent.
                        NewsClient.getInstance().deleteColumn("" + dragItems.get(position).getDesc(), AccountUtils.getUserId(context),
                                AccountUtils.getToken(context), new Subscriber<String>() {

                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LogUtils.v(e.toString());
                                        busy = false;
                                    }

                                    @Override
                                    public void onNext(String s) {
                                        LogUtils.v(s);
                                        if (s.contains("true")) {
                                            // Unlike the add path, the snapshot here is taken only
                                            // after the server agrees.
                                            final ImageView moveImageView = createSnapshot(view);
                                            if (moveImageView != null) {
                                                TextView newTextView = view.findViewById(R.id.text_item);
                                                newTextView.getLocationInWindow(startLocation);
                                                final NewsColumn moveChannel = ((DragAdapter) parent.getAdapter()).getItem(position);//获取点击的频道内容
                                                otherAdapter.setLastVisible(false);
                                                otherAdapter.addItem(moveChannel);
                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        try {
                                                            View mView = otherGridView.getChildAt(otherGridView.getLastVisiblePosition());
                                                            int[] location = new int[2];
                                                            mView.getLocationInWindow(location);
                                                            // The drag grid is passed as the source, so
                                                            // onAnimationEnd reveals the other grid's new slot
                                                            // and removes the hidden followed item.
                                                            animateItemMove(moveImageView, startLocation, location, moveChannel, dragGrid);
                                                            dragAdapter.setHiddenPosition(position);
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                }, 50L);
                                                busy = false;
                                            }
                                        } else {
                                            busy = false;
                                        }
                                    }
                                });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Reloads both grids each time the screen resumes, replacing any local order that was not
        // saved.
        loadChannels();

    }
}
