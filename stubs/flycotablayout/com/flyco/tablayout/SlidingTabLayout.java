// Stand-in for FlycoTabLayout (com.flyco.tablayout), written for this project: a horizontally
// scrolling row of title tabs bound to a ViewPager. A tap switches the pager, a page change moves
// the highlight; v() shows a red "unread" dot on a tab, k() hides it.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private ViewPager pager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Titles come from the adapter's getPageTitle. */
    public void setViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        String[] titles = new String[count];
        for (int n = 0; n < count; n++) {
            CharSequence title = adapter.getPageTitle(n);
            titles[n] = title == null ? "" : title.toString();
        }
        setViewPager(viewPager, titles);
    }

    /** The tabs take the given titles, one per page. */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(pageListener);
        strip.removeAllViews();
        int pad = dp(14);
        for (int n = 0; n < titles.length; n++) {
            final int position = n;
            TextView tab = new TextView(getContext());
            tab.setText(titles[n]);
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        select(pager.getCurrentItem());
    }

    public int getTabCount() {
        return strip.getChildCount();
    }

    /** showDot */
    public void v(int position) {
        TextView tab = tab(position);
        if (tab == null) return;
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        dot.setSize(dp(6), dp(6));
        tab.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
        tab.setCompoundDrawablePadding(dp(2));
    }

    /** hideMsg */
    public void k(int position) {
        TextView tab = tab(position);
        if (tab != null) tab.setCompoundDrawables(null, null, null, null);
    }

    /** setMsgMargin: the dot's distance (dp) from the title. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        TextView tab = tab(position);
        if (tab != null) tab.setCompoundDrawablePadding(dp(2 + leftPadding));
    }

    /** setMsgMargin */
    public void s(int position, float leftPadding, float bottomPadding) {
        setMsgMargin(position, leftPadding, bottomPadding);
    }

    private void select(int position) {
        for (int n = 0; n < strip.getChildCount(); n++) {
            TextView tab = (TextView) strip.getChildAt(n);
            boolean selected = n == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? CommonTabLayout.SELECTED : CommonTabLayout.UNSELECTED);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        final TextView tab = tab(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
                }
            });
        }
    }

    private TextView tab(int position) {
        return position >= 0 && position < strip.getChildCount() ? (TextView) strip.getChildAt(position) : null;
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
