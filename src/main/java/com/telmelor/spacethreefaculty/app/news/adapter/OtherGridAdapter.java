/*
 * Supplies cells for the grid of unfollowed columns, working directly on the list it was given.
 * Each cell is inflated fresh and shows the column name, drawn blank for the last slot while
 * lastVisible is false and for the cell at hiddenPosition. The activity sets these states around
 * the move animation and calls removeHiddenItem when it ends.
 */
package com.telmelor.spacethreefaculty.app.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.news.model.NewsColumn;

import java.util.List;

public class OtherGridAdapter extends BaseAdapter {

  private Context context;
  private TextView itemText;
  public List<NewsColumn> items;
  boolean lastVisible = true;
  /**
   * INVALID_POSITION, which is -1, means no cell is blanked.
   */
  public int hiddenPosition = AdapterView.INVALID_POSITION;

  public OtherGridAdapter(Context context, List<NewsColumn> channelList) {
    this.context = context;
    this.items = channelList;
  }

  public void addItem(NewsColumn item){
    items.add(item);
    this.notifyDataSetChanged();
  }



  public List<NewsColumn> getItems() {
    return items;
  }



  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public NewsColumn getItem(int position) {
    if(items!=null&&items.size()!=0){
      return items.get(position);
    }
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public boolean isLastVisible() {
    return lastVisible;
  }

  public void removeHiddenItem() {
    // Must follow setHiddenPosition, since List.remove throws for -1; resetting afterwards stops
    // the next item at that index from being blanked.
    items.remove(hiddenPosition);
    hiddenPosition=AdapterView.INVALID_POSITION;
    notifyDataSetChanged();
  }

  public void setItems(List<NewsColumn> items) {
    this.items = items;
  }

  public void setHiddenPosition(int hiddenPosition) {
    this.hiddenPosition = hiddenPosition;
    notifyDataSetChanged();
  }

  /**
   * Does not redraw; the activity calls notifyDataSetChanged after it.
   */
  public void setLastVisible(boolean lastVisible) {
    this.lastVisible = lastVisible;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    LayoutInflater inflater = LayoutInflater.from(context);
    // A new cell is inflated on every call; convertView is not reused.
    View moveView = inflater.inflate(R.layout.subscribe_category_item, null);
    itemText = moveView.findViewById(R.id.text_item);

    NewsColumn channel = getItem(position);

    itemText.setText(channel.getName());

    // 最后一栏隐藏文本，显示空白
    if (!lastVisible && (position == items.size() - 1)) {
      itemText.setText("");
    }
    // 点击一个item，变成空白，显示移动特效
    if(hiddenPosition == position){
      itemText.setText("");
    }
    return moveView;
  }
}
