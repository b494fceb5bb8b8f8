/*
 * Serves a fixed list of Fragments to a pager by position through the base class's
 * getItem(ViewGroup, int) hook, with the count equal to the list size.
 */
package com.telmelor.spacethreefaculty.app.index.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.telmelor.spacethreefaculty.lib.base.widget.LazyFragmentPagerAdapter;

import java.util.List;

public class ViewPagerBaseAdapter extends LazyFragmentPagerAdapter {

    private List<Fragment> fragments;

    /**
     * This constructor leaves fragments null, so getItem and getCount rely on the constructor that
     * takes the list.
     */
    public ViewPagerBaseAdapter(FragmentManager fm) {
        super(fm);
    }

    public ViewPagerBaseAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(ViewGroup container, int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
