/*
 * Puts four fragments in a LazyViewPager and keeps four tab labels in step with it both ways: a
 * tap jumps to the page, and a page change recolours the tabs. Further buttons open the news home
 * screen and FourInOneLibActivity, which gets the library's index as LibType. Back first gives the
 * project library page a chance to close its drawer.
 */
package com.telmelor.spacethreefaculty.app.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.adapter.ViewPagerBaseAdapter;
import com.telmelor.spacethreefaculty.app.mine.MineFragment;
import com.telmelor.spacethreefaculty.app.patent.patent_index_fragment.CreativityMarkFragment;
import com.telmelor.spacethreefaculty.app.patent.patent_index_fragment.ExactSearchFragment;
import com.telmelor.spacethreefaculty.app.projectlibrary.FourInOneLibActivity;
import com.telmelor.spacethreefaculty.app.projectlibrary.ProjectlibraryFragment;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseActivity;
import com.telmelor.spacethreefaculty.lib.base.widget.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: the four tab pages, and the entries to the news columns and the four libraries.
 */
public class MainActivity extends BaseActivity {

    private LazyViewPager viewPager;
    private TextView[] tabs;
    /**
     * Held in a field because onBackPressed must reach the same instance the pager shows as page
     * 2.
     */
    private ProjectlibraryFragment projectlibraryFragment = new ProjectlibraryFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ExactSearchFragment());
        fragments.add(new CreativityMarkFragment());
        fragments.add(projectlibraryFragment);
        fragments.add(new MineFragment());
        viewPager = (LazyViewPager) findViewById(R.id.main_pager);
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new ViewPagerBaseAdapter(getSupportFragmentManager(), fragments));
        // Tab order must match the fragment order above: tab i selects page i.
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_search), (TextView) findViewById(R.id.tab_mark),
                (TextView) findViewById(R.id.tab_library), (TextView) findViewById(R.id.tab_mine)};
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            // false jumps without the scroll animation; the tab colours are left to the
            // page-change listener below.
            tabs[i].setOnClickListener(v -> viewPager.setCurrentItem(position, false));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Colours the first tab at start, when no page change has been reported yet.
        selectTab(0);

        findViewById(R.id.main_news).setOnClickListener(v -> startActivity(
                new Intent(this, com.telmelor.spacethreefaculty.app.news.index.MainActivity.class)));
        // LibType is the index in this array: own 0, field 1, rival 2, partner 3.
        int[] libraries = {R.id.main_lib_own, R.id.main_lib_field, R.id.main_lib_rival, R.id.main_lib_partner};
        for (int i = 0; i < libraries.length; i++) {
            final int libType = i;
            findViewById(libraries[i]).setOnClickListener(v -> startActivity(
                    new Intent(this, FourInOneLibActivity.class).putExtra("LibType", libType)));
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? Color.parseColor("#29A9FB") : Color.parseColor("#666666"));
        }
    }

    @Override
    public void onBackPressed() {
        // 2 is projectlibraryFragment's place in the pager; when closeDrawerIfOpen returns true
        // the press is used up there, otherwise the screen handles back as usual.
        if (viewPager.getCurrentItem() == 2 && projectlibraryFragment.closeDrawerIfOpen()) {
            return;
        }
        super.onBackPressed();
    }
}
