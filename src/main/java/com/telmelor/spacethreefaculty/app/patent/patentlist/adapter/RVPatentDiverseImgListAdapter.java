/*
 * Binds each PatentBean to a row with status tags, its pn, apOr and tio text, and a horizontal
 * strip of its multigraph images. convert splits the comma-separated status into one small
 * TextView per piece inside a FlowLayoutnormal, then builds a DiverseImageAdapter over the item's
 * image paths. Tapping an image starts ImageActivity with the tapped index and the item's full
 * path list.
 */
package com.telmelor.spacethreefaculty.app.patent.patentlist.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.detailsimage.ImageActivity;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.PatentBean;
import com.telmelor.spacethreefaculty.lib.base.util.ImageLoader;
import com.telmelor.spacethreefaculty.lib.base.widget.FlowLayoutnormal;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RVPatentDiverseImgListAdapter extends BaseQuickAdapter<PatentBean, BaseViewHolder> {
    private Context context;
    /**
     * The context passed here is used to create the tag views and to start ImageActivity, while
     * mContext from BaseQuickAdapter is used for the rest.
     */
    public RVPatentDiverseImgListAdapter(int layoutResId, @Nullable List<PatentBean> data, Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    private InputStream imageStream = null;
    @Override
    protected void convert(@NonNull BaseViewHolder helper, PatentBean item) {
        FlowLayoutnormal status = helper.getView(R.id.status);

        status.setHorizontalSpacing(12);
        status.setVerticalSpacing(4);
        // One LayoutParams object is shared by every tag in the row, giving all of them the same
        // wrap-content size and margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(1, 0, 10, 0);
        // Rows are recycled, so the old tags are removed first; without this the previous item's
        // tags would stay beside the new ones.
        status.removeAllViews();
        if (item.getStatus().length()>0) {
            // split drops trailing empty pieces but keeps inner ones: "有效,,PCT" gives three pieces
            // with an empty middle one, while "有效," gives one.
            String[] separated = item.getStatus().split(",");
            for (int i=0;i<separated.length;i++){
                TextView textView = new TextView(context);
                textView.setLayoutParams(params);
                textView.setSingleLine(true);
                textView.setTextSize(11);
                textView.setTextColor(Color.parseColor("#ffffff"));
                // The three known status words get the status_green, status_gary and status_yellow
                // backgrounds; an empty piece is still added but hidden, and any other text is
                // shown as is on status_blue.
                if (separated[i].equals("有效")) {
                    textView.setText("有效");
                    textView.setBackgroundResource(R.drawable.status_green);
                } else if (separated[i].equals("失效")) {
                    textView.setText("失效");
                    textView.setBackgroundResource(R.drawable.status_gary);
                } else if (separated[i].equals("审中")) {
                    textView.setText("审中");
                    textView.setBackgroundResource(R.drawable.status_yellow);
                } else if (separated[i].equals("")) {
                    textView.setVisibility(View.GONE);
                }else {
                    textView.setText(separated[i]);
                    textView.setBackgroundResource(R.drawable.status_blue);
                }
                status.addView(textView);
            }
        } else {
            // With no status text a single hidden tag is added, so the row shows no tag.
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(params);
            textView.setTextSize(11);
            textView.setVisibility(View.GONE);
            textView.setBackgroundResource(R.drawable.status_blue);
            textView.setTextColor(Color.parseColor("#ffffff"));
            status.addView(textView);
        }
        helper.setText(R.id.pn, item.getPn())
                .setText(R.id.ap_or, item.getApOr())
                .setText(R.id.tio, item.getTio())
        ;
        RecyclerView diverseImgList = helper.getView(R.id.rv_diverse_list_img);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        diverseImgList.setLayoutManager(layoutManager);
        // A new nested adapter and layout manager are built on each bind, so the strip always
        // shows the current item's paths.
        DiverseImageAdapter diverseImgAdapter = new DiverseImageAdapter(R.layout.rv_patent_diverse_img_item, item.getMultigraphPaths());
        diverseImgList.setAdapter(diverseImgAdapter);
        // The cast needs getMultigraphPaths() to return an ArrayList; any other List type throws
        // ClassCastException.
        final ArrayList<String> imageUrls = (ArrayList<String>) item.getMultigraphPaths();

        diverseImgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, ImageActivity.class);
                // position is the index within this item's image list, which is the same list
                // passed on as imageUrls.
                intent.putExtra("position", position);
                // The list goes under the key "ulrs" exactly as spelled here, and whatever reads
                // it must use the same key.
                intent.putStringArrayListExtra("ulrs", imageUrls);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Shows each path string as an image through ImageLoader; as an inner class, each instance
     * holds a reference to the outer adapter.
     */
    class DiverseImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public DiverseImageAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, String item) {
            ImageView image = helper.getView(R.id.iv_diverse_img);
            ImageLoader.load(mContext, image, item);
        }
    }
}
