/*
 * Abstract list adapter that binds each row through a view holder cached in the row view's tag and
 * leaves the binding itself to subclasses through convert. Filtering is switched off: the filter
 * override returns the input list whatever the query. ItemViewHolder caches findViewById results
 * per view id in a SparseArray, so repeated lookups while scrolling reuse the first result. Its
 * typed getters only cast that result.
 */
package com.telmelor.spacethreefaculty.app.projectlibrary.nlevetreelistview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Space;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

public abstract class BaseNodeAdapter<T> extends BaseFilterAdapter<T> {
    public BaseNodeAdapter(final Context context, final int layoutResId) {
        super(context, layoutResId);
    }

    public BaseNodeAdapter(final Context context, final int layoutResId, final List<T> datasList) {
        super(context, layoutResId, datasList);
    }

    /**
     * Ignores the query and any params, so every item stays visible.
     */
    @Override
    protected List<T> filter(List<T> datasList, CharSequence cs, Object... params) {
        return datasList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, T data) {
        // Expects a non-null convertView whose tag is either unset or an ItemViewHolder; any other
        // tag object throws ClassCastException here.
        ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ItemViewHolder(position, convertView, parent);
            convertView.setTag(holder);
        }
        // A holder is reused across rows, so its position is refreshed on every call before
        // convert reads it.
        holder.position = position;
        convert(holder, data);
        return convertView;
    }

    /**
     * Subclasses fill the row for data here and fetch its child views through the holder.
     */
    public abstract void convert(final ItemViewHolder holder, final T data);

    public static final class ItemViewHolder {
        public int position;
        public final View convertView;

        public final ViewGroup parent;
        private final SparseArray<View> views = new SparseArray<>();
        /**
         * Free slot for subclass data, separate from the row view's own tag, which holds this
         * holder.
         */
        private Object tag;

        public ItemViewHolder(final int position, final View convertView, final ViewGroup parent) {
            this.position = position;
            this.convertView = convertView;
            this.parent = parent;
        }

        public final Button getButton(int id) {
            return findViewById(id);
        }

        public final CheckBox getCheckBox(int id) {
            return findViewById(id);
        }

        public final CheckedTextView getCheckedTextView(int id) {
            return findViewById(id);
        }

        public final EditText getEditText(int id) {
            return findViewById(id);
        }

        public final ImageButton getImageButton(int id) {
            return findViewById(id);
        }

        public final ImageView getImageView(int id) {
            return findViewById(id);
        }

        public final ListView getListView(int id) {
            return findViewById(id);
        }

        public final RadioButton getRadioButton(int id) {
            return findViewById(id);
        }

        public final Space getSpace(int id) {
            return findViewById(id);
        }

        public final Switch getSwitch(int id) {
            return findViewById(id);
        }

        public final Object getTag() {
            return tag;
        }

        public final TextView getTextView(int id) {
            return findViewById(id);
        }

        public final ToggleButton getToggleButton(int id) {
            return findViewById(id);
        }

        /**
         * Unchecked cast: asking for an id with the wrong view type fails with ClassCastException
         * at the caller. An id missing from the row is cached as null, which reads as a miss, so
         * it is searched again on every call.
         */
        public final <T extends View> T findViewById(int id) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }

        public final void setTag(Object tag) {
            this.tag = tag;
        }
    }
}
