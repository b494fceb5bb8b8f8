/*
 * Backs a list view of country codes, each shown through CountryNames.toCountryName, with a
 * highlight colour and a visible mark on rows whose position maps to true. The adapter keeps the
 * very list and position-keyed map given to its constructor, not copies. So clearChecked and
 * replaceData also change the caller's objects, and the caller's own edits show after
 * notifyDataSetChanged. Every position from 0 to getCount()-1 needs a map entry before getView
 * runs for it.
 */
package com.telmelor.spacethreefaculty.app.patent.patentlist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.lib.base.util.CountryNames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NationAdapter extends BaseAdapter {
    private ArrayList<String> items;
    private HashMap<Integer, Boolean> checkedStates;
    private Context context;
    private LayoutInflater inflater = null;

    public NationAdapter(ArrayList<String> items, Context context, HashMap<Integer, Boolean> checkedStates) {
        this.context = context;
        this.items = items;
        this.checkedStates = checkedStates;
        inflater = LayoutInflater.from(context);
    }

    public void clearChecked() {

        checkedStates.clear();
        // Refills the map with false for each current position, so getView finds a key for every
        // row.
        for (int i= 0; i<getCount(); i++) {
            checkedStates.put(i, false);
        }
        notifyDataSetChanged();
    }

    public void replaceData(List<String> newItems, HashMap<Integer, Boolean> newCheckedStates) {

        // The items are cleared before the copy, so passing this adapter's own list as newItems
        // would leave it empty.
        items.clear();
        checkedStates.clear();
        items.addAll(newItems);
        checkedStates.putAll(newCheckedStates);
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
        // The id is just the position, so after replaceData the same id can name a different
        // country.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the holder kept in the view tag instead of looking the views up
        // again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.appt_nation_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.item_tv);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.item_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(CountryNames.toCountryName(items.get(position)));
        // get returns a Boolean that is unboxed here, so a position with no map entry throws
        // NullPointerException.
        if (checkedStates.get(position)) {
            holder.textView.setTextColor(Color.parseColor("#29A9FB"));
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.textView.setTextColor(Color.BLACK);
            holder.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView textView;
        ImageView checkBox;
    }
}
