// Stand-in for FlycoTabLayout (com.flyco.tablayout), written for this project: a row of equal-width
// tabs (icon over title) built from CustomTabEntity data. A tap selects the tab and tells the
// listener; the selected tab shows its selected icon and the highlight colour.
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    /**
     * Colours are fixed here and the tl_textSelectColor and tl_textUnselectColor attributes are
     * ignored, unlike FlycoTabLayout, which reads them from the layout.
     */
    static final int SELECTED = Color.parseColor("#29A9FB");
    static final int UNSELECTED = Color.parseColor("#666666");

    private final ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private OnTabSelectListener listener;
    private int current;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * In this stub an empty list just leaves no tabs, whereas FlycoTabLayout throws
     * IllegalStateException for null or empty tab data.
     */
    public void setTabData(ArrayList<CustomTabEntity> data) {
        tabs.clear();
        tabs.addAll(data);
        removeAllViews();
        for (int n = 0; n < tabs.size(); n++) {
            final int position = n;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(n).getTabTitle());
            tab.setTextSize(10);
            tab.setGravity(Gravity.CENTER);
            int pad = (int) (2 * getResources().getDisplayMetrics().density);
            tab.setPadding(0, pad, 0, pad);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == current) {
                        if (listener != null) listener.onTabReselect(position);
                    } else {
                        setCurrentTab(position);
                        if (listener != null) listener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        current = Math.max(0, Math.min(current, tabs.size() - 1));
        update();
    }

    public void setCurrentTab(int position) {
        current = position;
        update();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void update() {
        for (int n = 0; n < getChildCount(); n++) {
            TextView tab = (TextView) getChildAt(n);
            boolean selected = n == current;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED : UNSELECTED);
            Drawable icon = icon(selected ? tabs.get(n).getTabSelectedIcon() : tabs.get(n).getTabUnselectedIcon());
            tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
    }

    private Drawable icon(int res) {
        if (res == 0) return null;
        try {
            return getResources().getDrawable(res, getContext().getTheme());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
