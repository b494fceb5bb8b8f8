/*
 * Shows each followed column as a tab, with a lazily loaded page for each. onCreate builds the
 * views and binds a ColumnPagerAdapter to the activity's own fragments list. Each onResume asks
 * the presenter for the columns, and the answer returns through showColumns. showColumns parses
 * the JSON and refills columnNames and columnIds. It makes one NewsListFragment per id, swaps them
 * into the adapter and binds the tab strip. The adapter reads the activity's columnIds for its
 * item ids, so that list must be refilled before the adapter is notified.
 */
package com.telmelor.spacethreefaculty.app.news.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.flyco.tablayout.SlidingTabLayout;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.news.ColumnSelectActivity;
import com.telmelor.spacethreefaculty.app.news.NewsListFragment;
import com.telmelor.spacethreefaculty.app.news.SerchActivity;
import com.telmelor.spacethreefaculty.app.news.model.ColumnItem;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.MvpActivity;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.MvpView;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils;
import com.telmelor.spacethreefaculty.lib.base.widget.LazyFragmentPagerAdapter;
import com.telmelor.spacethreefaculty.lib.base.widget.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends MvpActivity<ColumnPresenter> implements NewsView {

    private SlidingTabLayout tabLayout;
    private LazyViewPager viewPager;
    private ColumnPagerAdapter pagerAdapter;
    private FragmentManager fragmentManager;
    /**
     * columnNames and columnIds are rebuilt on every showColumns call; columnIds supplies the
     * argument for each page fragment.
     */
    private List<String> columnNames = new ArrayList<>();
    private List<String> columnIds = new ArrayList<>();
    /**
     * The same list object the adapter holds after initViews; updateFragments clears and refills
     * it in place.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ImageButton searchButton;
    private ImageButton addColumnButton;

    private void saveToken() {
        editor.putString("token","YOUR_TOKEN");
        editor.commit();
    }

    private void initViews(){
        searchButton = findViewById(R.id.news_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SerchActivity.class));
            }
        });
        addColumnButton=findViewById(R.id.add_lanmu);
        addColumnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ColumnSelectActivity.class);
                // Request code 1 marks this launch; when this activity returns to the foreground,
                // onResume fetches the columns again.
                startActivityForResult(intent,1);

            }
        });

        tabLayout = findViewById(R.id.news_tablayout);
        fragmentManager=getSupportFragmentManager();

        viewPager = findViewById(R.id.viewpager_news);
        // The adapter is created once; later column changes replace the contents of its list,
        // never the adapter itself.
        pagerAdapter = new ColumnPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void showColumns(String columnJson) {
        LogUtils.v(columnJson);
        // Parsing does not throw on bad input: null, invalid JSON or a failed response gives an
        // empty list, which leads to an empty pager and a hidden tab strip.
        List<ColumnItem> followedColumns=presenter.parseFollowedColumns(columnJson);
        columnNames.clear();
        columnIds.clear();
        // New pages go into a separate list because updateFragments clears the shared list before
        // copying these in.
        List<Fragment> pages=new ArrayList<>();
        int index = 0;
        String[] tabs=new String[followedColumns.size()];
        try {
            while (index<followedColumns.size()){
                columnNames.add(followedColumns.get(index).getName());
                columnIds.add(followedColumns.get(index).getId());
                tabs[index]=followedColumns.get(index).getName();
                index++;
            }
            int position = 0;
            while (position<columnIds.size()){
                // Each page gets its position and the matching columnIds entry, so columnIds and
                // pages stay in the same order.
                pages.add(NewsListFragment.Companion.newInstance(position,columnIds.get(position)));
                position++;
            }
            // true replaces the old pages instead of appending, and the adapter then calls
            // notifyDataSetChanged.
            pagerAdapter.updateFragments(pages, true);
            // Tabs are bound only when at least one column exists; with none the pager is empty and
            // the strip, which would keep the old tabs, is hidden.
            if (tabs.length!=0){
                tabLayout.setViewPager(viewPager, tabs);
            }
            tabLayout.setVisibility(tabs.length!=0 ? View.VISIBLE : View.GONE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(String msg) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_index);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadAllColumns(AccountUtils.getToken(context), AccountUtils.getSecretKey(context));
    }

    @Override
    public MvpView createView() {
        return this;
    }


    /**
     * Inner, not static, so getItemId can read the enclosing activity's columnIds.
     */
    class ColumnPagerAdapter extends LazyFragmentPagerAdapter {
        /**
         * The empty default stays only with the one-argument constructor; the other replaces it
         * with the caller's list.
         */
        List<Fragment> fragments = new ArrayList<>();

        public ColumnPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public ColumnPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        /**
         * With isClear false the new pages are appended after the existing ones.
         */
        private void updateFragments(List<Fragment> list, boolean isClear) {
            if (isClear) {
                fragments.clear();
                fragments.addAll(list);
            } else {
                fragments.addAll(list);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Pages are known by their column id, so after the columns change each tab shows its own
         * column's page.
         */
        @Override
        public long getItemId(int position) {
            // Needs a columnIds entry for every page; showColumns fills both lists from the same
            // column count.
            return columnIds.get(position).hashCode();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that no existing page keeps its place, so after
            // notifyDataSetChanged every page is fetched again from the new list.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(ViewGroup container, int position) {
            return fragments.get(position);
        }

    }
}
