/*
 * Robolectric tests of the news screens against the local TestServer: MainActivity's column tabs
 * and article lists, ColumnSelectActivity's grids for following, dropping and reordering columns,
 * and the search button. Tests wait with TestServer.waitFor, or with waitMoved when animations
 * need the main looper's clock to move. They read the screen through private helpers: tabs and tab
 * read the tab strip, shownList finds the visible page's list, titles skips header rows, and names
 * reads a grid's adapter. After each change, followed(token) checks the server's column order.
 */
package com.telmelor.spacethreefaculty.news;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.TestServer;
import com.telmelor.spacethreefaculty.app.news.ColumnSelectActivity;
import com.telmelor.spacethreefaculty.app.news.SerchActivity;
import com.telmelor.spacethreefaculty.app.news.index.MainActivity;
import com.telmelor.spacethreefaculty.app.view.WebViewActivity;
import com.telmelor.spacethreefaculty.lib.base.adapter2.NewsAdapter;
import com.telmelor.spacethreefaculty.lib.base.adapter2.NewsBean;
import com.telmelor.spacethreefaculty.library.LibraryTestHelper;
import com.youth.banner.Banner;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Base address returned by start(); used to build an article's expected link and to restore
     * server.url after it is pointed elsewhere.
     */
    private String url;

    @Before
    public void setUp() throws Exception {
        url = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void followedColumnsAreTabsEachWithItsListAndCarousel() throws Exception {
        String token = TestServer.login();
        // Following column 5 before the screen opens makes four tabs.
        TestServer.post("api/columns/add.json", "columnsId", "5", "token", token);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One header row is the carousel; three titles are the column's articles below it.
        TestServer.waitFor(() -> tabs(activity).size() == 4 && titles(shownList(activity)).size() == 3
                && shownList(activity).getHeaderViewsCount() == 1);
        assertEquals(Arrays.asList("头条", "行业动态", "政策法规", "科技前沿"), tabs(activity));
        assertEquals(Arrays.asList("专利检索入门：关键词与分类号结合", "企业如何构建高价值专利组合", "知识产权局发布年度专利统计数据"),
                titles(shownList(activity)));
        // column 1's carousel articles (101, 102) head the list
        Banner banner = (Banner) shownList(activity).getAdapter().getView(0, null, shownList(activity));
        assertEquals(2, banner.getAdapter().getCount());

        // a column of type "1" lists the consultSyn articles
        tab(activity, 3).performClick();
        // The wait counts titles only, since titles() skips header rows.
        TestServer.waitFor(() -> titles(shownList(activity)).size() == 3);
        assertEquals(Arrays.asList("固态电池量产进程加快", "轻量化神经网络推动端侧识别", "石墨烯导电剂研究取得新进展"),
                titles(shownList(activity)));
        // This column's list has no carousel header.
        assertEquals(0, shownList(activity).getHeaderViewsCount());
    }

    @Test
    public void aPullUpAddsTheColumnsNextPage() throws Exception {
        TestServer.login();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(() -> tabs(activity).size() == 3);
        tab(activity, 1).performClick(); // 行业动态: 11 articles, 10 a page
        TestServer.waitFor(() -> titles(shownList(activity)).size() == 10);
        ListView list = shownList(activity);
        // Selecting the last row and idling lays the list out at its end, so the upward pull on
        // its parent asks for the next page rather than refreshing.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        LibraryTestHelper.pull((View) list.getParent(), -300);
        TestServer.waitFor(() -> titles(list).size() == 11);
        assertEquals("企业专利管理数字化转型", titles(list).get(10));
    }

    @Test
    public void anOpenedArticleShowsGrey() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(() -> titles(shownList(activity)).size() == 3);
        ListView list = shownList(activity);
        // One row past the header count is the second article; with one header this is position 2.
        // Because the list is at its top, the child index equals the position.
        int row = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getChildAt(row), row, row);

        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://" + url.substring(7) + "/appcustom/news/102.html", article.getStringExtra("web_url"));
        assertEquals("企业如何构建高价值专利组合", article.getStringExtra("web_title"));
        // The opened row turns grey once the read mark lands, while the row above stays black.
        TestServer.waitFor(() -> titleColor(shownList(activity), row) == Color.parseColor("#aeaeae"));
        assertEquals(Color.BLACK, titleColor(shownList(activity), row - 1));
    }

    @Test
    public void columnsAreAddedRemovedAndReorderedButTheFirstStays() throws Exception {
        String token = TestServer.login();
        ActivityController<MainActivity> news = Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.waitFor(() -> tabs(news.get()).size() == 3);
        news.get().findViewById(R.id.add_lanmu).performClick();
        Intent started = shadowOf(news.get()).getNextStartedActivity();
        assertEquals(ColumnSelectActivity.class.getName(), started.getComponent().getClassName());
        // Pausing the news screen here means its later resume triggers the reload being checked.
        news.pause();
        ColumnSelectActivity select = Robolectric.buildActivity(ColumnSelectActivity.class, started).setup().get();
        GridView mine = select.findViewById(R.id.column_draggrid);
        GridView others = select.findViewById(R.id.column__otherGridView);
        // Both grids must be filled before any tap: mine with the three followed columns, others
        // with three.
        TestServer.waitFor(() -> names(mine).equals(Arrays.asList("头条", "行业动态", "政策法规")) && names(others).size() == 3);

        // tap 案例解读 to follow it
        others.performItemClick(others.getChildAt(0), 0, 0);
        waitMoved(() -> names(mine).size() == 4 && names(others).size() == 2);
        assertEquals("案例解读", names(mine).get(3));
        // tap 行业动态 to drop it
        mine.performItemClick(mine.getChildAt(1), 1, 1);
        waitMoved(() -> names(mine).size() == 3 && names(others).size() == 3);
        assertEquals(Arrays.asList("头条", "政策法规", "案例解读"), names(mine));
        // The start order is [1, 3, 2]; dropping column 3 and following 4 gives [1, 2, 4].
        assertEquals("[1, 2, 4]", followed(token).toString());
        // the first column is neither dropped nor picked up
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        drag(mine, 0, 2);
        // Requests run off the main looper, so real time is given for one to reach the server
        // before the order is checked.
        Thread.sleep(300); // time for a request the tap might have sent
        // A condition that is always true still advances the looper once, so any move the tap
        // started would have run.
        waitMoved(() -> true);
        assertEquals(Arrays.asList("头条", "政策法规", "案例解读"), names(mine));
        assertEquals("[1, 2, 4]", followed(token).toString());
        // a long press picks 案例解读 up, and it is put down at the second place
        drag(mine, 2, 1);
        assertEquals(Arrays.asList("头条", "案例解读", "政策法规"), names(mine));

        // Leaving the choice screen must store the new order, so the server's order is [1, 4, 2]
        // by the time the screen finishes.
        select.findViewById(R.id.column_back).performClick();
        TestServer.waitFor(select::isFinishing);
        assertEquals("[1, 4, 2]", followed(token).toString());

        // back on the columns screen, the tabs and their pages follow the new order
        news.resume();
        TestServer.waitFor(() -> tabs(news.get()).equals(Arrays.asList("头条", "案例解读", "政策法规")));
        tab(news.get(), 1).performClick();
        TestServer.waitFor(() -> titles(shownList(news.get())).size() == 2);
        assertEquals(Arrays.asList("典型案例：商业秘密与专利的选择", "典型案例：实用新型专利无效宣告"), titles(shownList(news.get())));
    }

    @Test
    public void aFailedColumnLoadClosesTheChoiceWithoutSavingAnEmptyOrder() throws Exception {
        String token = TestServer.login();
        MainActivity news = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(() -> tabs(news).size() == 3);
        news.findViewById(R.id.add_lanmu).performClick();
        Intent started = shadowOf(news).getNextStartedActivity();
        // The port is bound and then closed, so connections to it are refused and the column load
        // fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("server.url", "http://127.0.0.1:" + closed.getLocalPort());
        }
        ColumnSelectActivity select = Robolectric.buildActivity(ColumnSelectActivity.class, started).setup().get();
        TestServer.waitFor(select::isFinishing);
        // Restores the server address before the checks, so followed() reaches the real server.
        System.setProperty("server.url", url);
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The stored order is still the start order [1, 3, 2]; nothing was saved after the
        // failure.
        assertEquals("[1, 3, 2]", followed(token).toString());
    }

    @Test
    public void aSecondColumnsScreenStillReloadsAfterTheFirstCloses() throws Exception {
        String token = TestServer.login();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.waitFor(() -> tabs(first.get()).size() == 3);
        // The first screen is stopped while the second loads, and is destroyed only after that;
        // the second must still reload on resume and show the fourth column.
        first.pause().stop();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.waitFor(() -> tabs(second.get()).size() == 3);
        first.destroy();

        TestServer.post("api/columns/add.json", "columnsId", "5", "token", token);
        second.pause().resume();
        TestServer.waitFor(() -> tabs(second.get()).size() == 4);
    }

    @Test
    public void answersLackingColumnsOrATimeAreShownWithoutACrash() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(() -> titles(shownList(activity)).size() == 3);

        // an article without a time: its row shows no date
        ListView list = shownList(activity);
        ListAdapter adapter = list.getAdapter();
        // A list with header rows wraps its adapter, so it is unwrapped to reach the NewsAdapter.
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        NewsBean undated = new NewsBean();
        undated.setId("900");
        undated.setTitle("无日期的资讯");
        undated.setTime("");
        ((NewsAdapter) adapter).refreshItems(Arrays.asList(undated), false);
        // The undated article is read back at the adapter's last position.
        View row = adapter.getView(adapter.getCount() - 1, null, list);
        assertEquals("无日期的资讯", ((TextView) row.findViewById(R.id.news_title_a)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.new_time_a)).getText().toString());

        // a columns answer without its data, as for a user following none: no pages
        EventBus.getDefault().post("{\"success\":true,\"message\":\"\"}", "getAllColumnSuccess");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager_news)).getAdapter().getCount());
    }

    @Test
    public void theSearchButtonOpensTheSearchScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.news_search).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SerchActivity.class.getName(), started.getComponent().getClassName());
        SerchActivity search = Robolectric.buildActivity(SerchActivity.class, started).setup().get();
        assertTrue(((ViewGroup) search.findViewById(android.R.id.content)).getChildCount() > 0);
    }

    /** Waits with the clock running, for the column to fly to the other grid. */
    private static void waitMoved(BooleanSupplier done) {
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** Long-presses the cell at from, moves the finger to the cell at to and lifts it. */
    private static void drag(GridView grid, int from, int to) {
        // All events share the down time. A second of looper time between press and move lets the
        // long press fire before the finger moves, at down+1100 ms.
        long down = SystemClock.uptimeMillis();
        View start = grid.getChildAt(from), end = grid.getChildAt(to);
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, centerX(start), centerY(start), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_MOVE, centerX(end), centerY(end), 0));
        shadowOf(Looper.getMainLooper()).idle();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, centerX(end), centerY(end), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float centerX(View v) {
        // getLeft and getTop are relative to the grid, which matches the grid-relative coordinates
        // of the dispatched events.
        return v.getLeft() + v.getWidth() / 2f;
    }

    private static float centerY(View v) {
        return v.getTop() + v.getHeight() / 2f;
    }

    private static List<String> followed(String token) throws Exception {
        // Returns the server's followed column ids, in the server's order.
        JSONArray columns = TestServer.post("api/columns/findAll", "token", token).getJSONObject("data").getJSONArray("followedColumns");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < columns.length(); i++) ids.add(columns.getJSONObject(i).getString("id"));
        return ids;
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        // An adapter that is still null gives an empty list, so polling before the grid loads does
        // not throw.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            names.add(grid.getAdapter().getItem(i).toString());
        }
        return names;
    }

    private static TextView tab(FragmentActivity activity, int i) {
        // The tab views are the children of the tab layout's first child.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.news_tablayout)).getChildAt(0);
        return (TextView) strip.getChildAt(i);
    }

    private static List<String> tabs(FragmentActivity activity) {
        List<String> titles = new ArrayList<>();
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.news_tablayout)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        return titles;
    }

    /** The list of the page on screen. */
    private static ListView shownList(FragmentActivity activity) {
        // Picks the first fragment that is user-visible and has a view; returns null if there is
        // none, which titles() treats as empty.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) return f.getView().findViewById(R.id.news_listview);
        }
        return null;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Starts after the header rows and casts each remaining item to NewsBean.
        for (int i = list == null ? 0 : list.getHeaderViewsCount(); list != null && i < list.getCount(); i++) {
            titles.add(((NewsBean) list.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    private static int titleColor(ListView list, int row) {
        // Child views cover only the visible rows, so the position is shifted by the first visible
        // position to get a child index.
        View item = list.getChildAt(row - list.getFirstVisiblePosition());
        return ((TextView) item.findViewById(R.id.news_title_a)).getCurrentTextColor();
    }
}
