package com.telmelor.spacethreefaculty.lib.base.widget;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * A FragmentPagerAdapter whose pages are added to the FragmentManager only when they are needed:
 * when the page becomes the current one, or when a LazyViewPager is being swiped towards it.
 * Pages the ViewPager merely keeps in its offscreen range are created by getItem but not yet
 * added, so their views are not built. Like FragmentPagerAdapter, a page that leaves the range
 * is detached, not destroyed, and is found again by its tag.
 *
 * Subclasses give getCount and getItem(container, position).
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction curTransaction;
    private Fragment currentPrimaryItem;
    /** Fragments handed to the pager but not yet added, by position. */
    private final SparseArray<Fragment> lazyItems = new SparseArray<>();

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /**
     * The fragment of a page. Called once per page until it has been added.
     */
    public abstract Fragment getItem(ViewGroup container, int position);

    /**
     * Identifies a page's fragment in the FragmentManager; the position by default.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Whether the page's fragment was handed to the pager but has not been added yet.
     */
    public boolean isLazyItem(int position) {
        return lazyItems.get(position) != null;
    }

    /**
     * Adds the page's fragment if it is still waiting; between startUpdate and finishUpdate.
     */
    public Fragment addLazyItem(ViewGroup container, int position) {
        Fragment fragment = lazyItems.get(position);
        if (fragment == null) {
            return null;
        }
        lazyItems.remove(position);
        String name = makeFragmentName(container.getId(), getItemId(position));
        if (fragmentManager.findFragmentByTag(name) == null && !fragment.isAdded()) {
            transaction().add(container.getId(), fragment, name);
        }
        return fragment;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String name = makeFragmentName(container.getId(), getItemId(position));
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = getItem(container, position);
            lazyItems.put(position, fragment);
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
        if (lazyItems.get(position) == fragment) {
            // never added, so there is nothing to detach
            lazyItems.remove(position);
            return;
        }
        transaction().detach(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (isLazyItem(position)) {
            addLazyItem(container, position);
        }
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

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
