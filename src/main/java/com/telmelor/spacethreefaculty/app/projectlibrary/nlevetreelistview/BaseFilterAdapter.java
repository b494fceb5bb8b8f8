/*
 * Base list adapter whose rows come from one layout resource and whose items are kept in
 * datasList. getView(position, convertView, parent) inflates a row only when there is none to
 * recycle, then passes the row and its item to the four-argument getView that subclasses
 * implement. Subclasses also provide filter.
 */
package com.telmelor.spacethreefaculty.app.projectlibrary.nlevetreelistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over datasList whose rows are inflated from layoutResId; subclasses bind a row in
 * getView(position, convertView, parent, data), which always gets an inflated convertView.
 */
public abstract class BaseFilterAdapter<T> extends BaseAdapter {
    protected final Context context;
    /**
     * Holds the list given to the constructor, not a copy, so whatever the caller changes in it
     * shows up here too.
     */
    protected final List<T> datasList;
    private final int layoutResId;

    /**
     * Starts with an empty list of its own, which subclasses fill through datasList.
     */
    public BaseFilterAdapter(Context context, int layoutResId) {
        this(context, layoutResId, new ArrayList<T>());
    }

    public BaseFilterAdapter(Context context, int layoutResId, List<T> datasList) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.datasList = datasList;
    }

    protected abstract List<T> filter(List<T> datasList, CharSequence cs, Object... params);

    public abstract View getView(int position, View convertView, ViewGroup parent, T data);

    @Override
    public int getCount() {
        return datasList.size();
    }

    @Override
    public T getItem(int position) {
        return datasList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only one inflation per row view, so the subclass binds data each time but never has to check
     * for null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        }
        return getView(position, convertView, parent, getItem(position));
    }
}
