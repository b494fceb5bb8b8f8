/*
 * Shows a list of maps as two-line rows from the platform's simple_list_item_2 layout, with the
 * "lgd" value on the first line and the "lg" value on the second.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials.detailsfamilies.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Legal events, one row each: the date ("lgd") over the event ("lg").
 */
public class LawStatusAdapter extends BaseAdapter {
    private List<Map<String, String>> items;
    private LayoutInflater inflater;

    public LawStatusAdapter(List<Map<String, String>> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list itself, not a copy, and redraws the rows from it.
     */
    public void replaceItems(List<Map<String, String>> newItems) {
        items = newItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is passed in; a recycled row still has both text1
            // and text2.
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).get("lgd"));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(items.get(position).get("lg"));
        return convertView;
    }
}
