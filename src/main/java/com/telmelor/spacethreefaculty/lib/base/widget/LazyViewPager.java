package com.telmelor.spacethreefaculty.lib.base.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager for LazyFragmentPagerAdapter: while the user swipes, the page coming into view is
 * added once it is a quarter visible, instead of every offscreen page being built up front.
 * With any other adapter it is a plain ViewPager.
 */
public class LazyViewPager extends ViewPager {

    private static final float LAZY_ITEM_OFFSET = 0.25f;

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof LazyFragmentPagerAdapter && offset > 0f) {
            LazyFragmentPagerAdapter lazyAdapter = (LazyFragmentPagerAdapter) adapter;
            // position is the page on the left of the gap; offset is how far the right one shows
            int target = -1;
            if (getCurrentItem() == position && offset >= LAZY_ITEM_OFFSET) {
                target = position + 1;
            } else if (getCurrentItem() > position && 1f - offset >= LAZY_ITEM_OFFSET) {
                target = position;
            }
            if (target >= 0 && target < adapter.getCount() && lazyAdapter.isLazyItem(target)) {
                lazyAdapter.startUpdate(this);
                lazyAdapter.addLazyItem(this, target);
                lazyAdapter.finishUpdate(this);
            }
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }
}
