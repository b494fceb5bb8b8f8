/*
 * A tag-like TextView that draws a close icon on its right and reports taps as deletes. The
 * constructor sets padding, text colour, icon and click handling, and the listener set through
 * setOnDelelteListenr gets the view's tag as a String.
 */
package com.telmelor.spacethreefaculty.app.projectlibrary.nlevetreelistview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * A removable tag: its text followed by a delete mark; a tap tells the DeleteListener the tag's
 * key (String.valueOf(getTag())).
 */
public class deledeTextView extends TextView {
    private DeleteListener deleteListener;

    public deledeTextView(Context context) {
        super(context);
        // Padding is 8dp turned into pixels; at density 2.0 that is 16 px on the sides and 8 px at
        // the top and bottom.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        setTextColor(Color.parseColor("#29A9FB"));
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_menu_close_clear_cancel, 0);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    // String.valueOf turns a missing tag into the text "null", so the listener
                    // always gets a non-null key.
                    deleteListener.onDelete(String.valueOf(getTag()));
                }
            }
        });
    }

    public void setOnDelelteListenr(DeleteListener listener) {
        deleteListener = listener;
    }
}
