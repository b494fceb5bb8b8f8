package com.telmelor.spacethreefaculty.lib.base.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Pages of fragments with tab titles (getPageTitle, for SlidingTabLayout.setViewPager). The
 * whole set is replaced with setFragments; every page is then rebuilt (getItemPosition is
 * POSITION_NONE). Like FragmentStatePagerAdapter, a page that leaves the pager's range is removed
 * from the FragmentManager; the caller keeps the fragment objects, so the same fragment may come
 * back later, also after a setFragments (fragment caches).
 */
public class BasePagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private FragmentTransaction curTransaction;
    private Fragment currentPrimaryItem;
    /** Fragments the pager let go of in the current update; removed in finishUpdate. */
    private final Set<Fragment> pendingRemovals = new HashSet<>();

    public BasePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        fragmentManager = fm;
        copy(fragments, titles);
    }

    /**
     * Replaces all pages and titles (the lists are copied) and refreshes the pager.
     */
    public void setFragments(List<Fragment> fragments, List<String> titles) {
        copy(fragments, titles);
        notifyDataSetChanged();
    }

    private void copy(List<Fragment> fragments, List<String> titles) {
        this.fragments.clear();
        this.titles.clear();
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
        if (titles != null) {
            this.titles.addAll(titles);
        }
    }

    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The title of the page, or null when there are fewer titles than pages.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? titles.get(position) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        if (!pendingRemovals.remove(fragment) && !fragment.isAdded()) {
            transaction().add(container.getId(), fragment);
        }
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        pendingRemovals.add(fragment);
        if (fragment == currentPrimaryItem) {
            currentPrimaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        for (Fragment fragment : pendingRemovals) {
            if (fragment.isAdded()) {
                transaction().remove(fragment);
            }
        }
        pendingRemovals.clear();
        if (curTransaction != null) {
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    private FragmentTransaction transaction() {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        return curTransaction;
    }
}
