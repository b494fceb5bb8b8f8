/*
 * Supplies cells for the grid of followed columns, working directly on the list it was given. Each
 * cell is inflated fresh and shows the column name, with the first cell's text disabled. Three
 * cases draw a cell blank: the last slot while lastVisible is false, the cell at hiddenPosition,
 * and, once after moveItem, the cell at endPosition unless editFlag is set. The activity drives
 * the blank states with setLastVisible, setHiddenPosition and removeHiddenItem around a move
 * animation.
 */
package com.telmelor.spacethreefaculty.app.news.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.news.model.NewsColumn;

import java.util.List;

/**
 * 频道adapter
 */
public class DragAdapter extends BaseAdapter {

    private static final String TAG = "DragAdapter";

    private Context context;
    private boolean editFlag = false;
    private TextView itemText;
    /**
     * Set by moveItem and cleared by the first getView that draws the cell at endPosition, so that
     * blank shows for one bind only.
     */
    private boolean reordering = false;

    /**
     * 要拖拽的数据集合
     */
    public List<NewsColumn> items;

    /**
     * 移动的结束位置
     */
    private int endPosition;

    /**
     * 为false时最后一项显示为空白
     */
    boolean lastVisible = true;

    /**
     * 设置要隐藏即选中的item的position
     */
    public int hiddenPosition = AdapterView.INVALID_POSITION;

    public DragAdapter(Context context, List<NewsColumn> channels) {
        this.context = context;
        this.items = channels;
    }

    /**
     * 增加item的方法
     */
    public void addItem(NewsColumn item) {

        items.add(item);
        this.notifyDataSetChanged();
    }

    /**
     * 排序方法（行内移动）
     *
     * @param startPosition 开始位置
     * @param endPosition  结束位置
     */
    public void moveItem(int startPosition, int endPosition) {
        this.endPosition = endPosition;
        NewsColumn item = getItem(startPosition);
        Log.d(TAG, "startPostion=" + startPosition + ";endPosition=" + endPosition);
        // 删除后重新插入实现排序移动
        if (startPosition < endPosition) {
            // Insert first, then remove the original: for [A, B, C, D], moving 1 to 3 adds B at 4
            // and removes index 1, giving [A, C, D, B]; moving 3 to 1 adds D at 1, shifting the
            // old D to 4, which is then removed, giving [A, D, B, C].
            items.add(endPosition + 1, item);
            items.remove(startPosition);
        } else {
            items.add(endPosition, item);
            items.remove(startPosition + 1);
        }
        reordering = true;
        notifyDataSetChanged();
    }

    /**
     * 获取频道列表
     */
    public List<NewsColumn> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public NewsColumn getItem(int position) {
        // Returns null only for a missing or empty list; an out-of-range position on a non-empty
        // list still throws.
        if (items != null && items.size() != 0) {
            return items.get(position);
        }
        return null;
    }


    /**
     * 获取频道列表条目id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isLastVisible() {
        return lastVisible;
    }

    public void removeHiddenItem() {
        // Must follow setHiddenPosition; with INVALID_POSITION, which is -1, List.remove throws.
        // Resetting afterwards stops the next item at that index from being blanked.
        items.remove(hiddenPosition);
        hiddenPosition = AdapterView.INVALID_POSITION;
        notifyDataSetChanged();
    }

    public void setItems(List<NewsColumn> items) {
        this.items = items;
    }

    public void setHiddenPosition(int hiddenPosition) {
        this.hiddenPosition = hiddenPosition;
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates a new cell with a null parent, so convertView is ignored.
        LayoutInflater inflater = LayoutInflater.from(context);
        View moveView = inflater.inflate(R.layout.subscribe_category_item, null);
        itemText = moveView.findViewById(R.id.text_item);
        NewsColumn channel = getItem(position);
        itemText.setText(channel.getName());
        // 设置默认第一个不可拖动
        if (position == 0) {
            itemText.setEnabled(false);
        }

        //如果是reordering（重新排序）则显示空白项
        if (reordering && (position == endPosition) && !editFlag) {
            // The blank left by a reorder is skipped while editFlag is set.
            itemText.setText("");
            itemText.setSelected(true);
            itemText.setEnabled(true);
            reordering = false;
        }

        // 最后一栏显示空白,显示空白项
        if (!lastVisible && (position == items.size() - 1)) {
            // Placeholder for an incoming item; it is drawn selected and enabled like the reorder
            // blank.
            itemText.setText("");
            itemText.setSelected(true);
            itemText.setEnabled(true);
        }
        // 点击选中的position为空白项
        if (hiddenPosition == position) {
            // Blanks the item being animated out until removeHiddenItem drops it.
            itemText.setText(null);
        }

        return moveView;
    }


    public void setEditFlag(boolean editFlag) {
        this.editFlag = editFlag;
    }

    /**
     * Does not redraw; callers follow it with notifyDataSetChanged or a method that notifies.
     */
    public void setLastVisible(boolean lastVisible) {
        this.lastVisible = lastVisible;
    }


}
