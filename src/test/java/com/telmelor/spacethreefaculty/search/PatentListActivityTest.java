/*
 * Drives the patent results screen under Robolectric against TestServer, which is started and
 * logged in before each test and stopped after it. openResults opens the results for "a" in all
 * fields and keeps the screen, title and list in fields for the helpers and assertions. The
 * helpers pick options from the screen's drop-down dialogs, run the drawer animation by advancing
 * the main looper and drawing, and fake a drag that pulls the list for its next page. The tests
 * cover paging, sorting, switching to the image view and opening rows and images. They also cover
 * failed loads and their retry, and the drawer's country and date filters.
 */
package com.telmelor.spacethreefaculty.search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.TestServer;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.PatentDetailsActivity;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.detailsimage.ImageActivity;
import com.telmelor.spacethreefaculty.app.patent.patentlist.PatentListActivity;
import com.telmelor.spacethreefaculty.app.patent.patentlist.adapter.RVPatentDiverseImgListAdapter;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.PatentBean;
import com.telmelor.spacethreefaculty.lib.base.widget.TitleLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static com.telmelor.spacethreefaculty.search.ExactSearchFragmentTest.titleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PatentListActivityTest {

    /**
     * Set by openResults, or directly in the failing-load test, and read by the helpers.
     */
    private PatentListActivity screen;
    private TitleLayout title;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Every test here runs logged in.
        TestServer.login();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** Opens the results for "a" in all fields (22 patents) and waits for the first page. */
    private void openResults(boolean tapMenuFirst) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatentListActivity.class)
                .putExtra("keyWord", "a").putExtra("fieldType", "all");
        ActivityController<PatentListActivity> controller = Robolectric.buildActivity(PatentListActivity.class, intent);
        // The controller stops short of visible(), so that with tapMenuFirst the menu is tapped
        // while the first page is still loading, and the screen answers with the loading toast.
        screen = controller.create().start().resume().get();
        if (tapMenuFirst) {
            screen.findViewById(R.id.class_value).performClick();
            assertEquals("正在加载数据...", ShadowToast.getTextOfLatestToast());
        }
        controller.visible();
        title = screen.findViewById(R.id.patent_list_title);
        list = screen.findViewById(R.id.patent_listview);
        // The server holds 22 matches for "a"; the wait ends once the first page has set the
        // total.
        TestServer.waitFor(() -> titleText(title).equals("共计22条"));
    }

    private String firstPn() {
        return ((PatentBean) ((BaseQuickAdapter) list.getAdapter()).getItem(0)).getPn();
    }

    /** Opens a list menu and taps one of its options in the drop-down. */
    private void choose(int menu, String option) {
        screen.findViewById(menu).performClick();
        // The menu's options are shown in a dialog, so the option is searched in the latest
        // dialog's content.
        View popup = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // findText gives null when no view shows the option, and the click then throws a
        // NullPointerException.
        findText(popup, option).performClick();
    }

    private static View findText(View view, String text) {
        // The search is depth-first and returns the first view whose whole text matches exactly.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets the drawer's slide animation run to its end. */
    private void settle() {
        // Sixty steps of 20 ms advance the clock by 1.2 s. Drawing the decor view into a 1x1
        // bitmap after each step lets the drawer compute each frame of its slide.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            screen.getWindow().getDecorView().draw(canvas);
        }
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // The event is placed at x 100 with no meta state, and it is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags the list up past its end, as a pull for the next page. */
    private static void pullUp(View spring) {
        touch(spring, MotionEvent.ACTION_DOWN, 400);
        // The moves run from 380 down to 0 in steps of 20, which makes 20 moves and a 400 px
        // upward drag after the press at 400.
        for (int y = 380; y >= 0; y -= 20) touch(spring, MotionEvent.ACTION_MOVE, y);
        touch(spring, MotionEvent.ACTION_UP, 0);
    }

    @Test
    public void pagesSortsSwitchesViewsAndOpensRowsAndImages() throws Exception {
        openResults(true);
        // A page holds 20 rows, so the first load shows 20 of the 22.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("CN114120013A", firstPn()); // highest value first
        TestServer.waitFor(() -> list.getChildCount() > 0);
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.im_banner)).getDrawable()); // cn.png flag

        // Pull up at the end of the list: the next page is appended.
        list.scrollToPosition(19);
        TestServer.waitFor(() -> true);
        View spring = screen.findViewById(R.id.patent_spring);
        pullUp(spring);
        // The second page adds the remaining 2 rows to the same list: 20 + 2 = 22.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 22);

        screen.findViewById(R.id.fabbutton).performClick();
        TestServer.waitFor(() -> true);
        // The floating button scrolls the list back to its first row.
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        choose(R.id.class_value, "公开日");
        // A new sort reloads from the first page, so the list is back to 20 rows, led by the
        // newest publication.
        TestServer.waitFor(() -> firstPn().equals("US11300020B2"));
        assertEquals(20, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(PatentDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // A row tap opens the details screen with that row's pn.
        assertEquals("US11300020B2", detail.getStringExtra("pn"));

        choose(R.id.diverse_list, "多图浏览");
        // Choosing the multi-image view swaps the list's adapter.
        assertTrue(list.getAdapter() instanceof RVPatentDiverseImgListAdapter);
        TestServer.waitFor(() -> list.getChildCount() > 0);
        RecyclerView images = list.getChildAt(0).findViewById(R.id.rv_diverse_list_img);
        TestServer.waitFor(() -> images.getChildCount() == 3);
        // The second of the row's three images is tapped.
        images.getChildAt(1).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), open.getComponent().getClassName());
        // The viewer gets all three image URLs under the "ulrs" key and opens on the tapped index,
        // 1.
        assertEquals(3, open.getStringArrayListExtra("ulrs").size());
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, open).setup().get();
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aFailedLoadEndsAndTheSamePageIsAskedForAgain() throws Exception {
        // The server answers every call with success false: the error is shown, the refresh ends
        // and the menus open.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // Every path gets HTTP 200 with success false, so each load fails at the application
            // level.
            byte[] body = "{\"success\":false,\"errorType\":\"1\",\"message\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        // The app's server address is swapped for this server and restored in finally, so the
        // later steps reach TestServer again.
        String stub = System.getProperty("server.url");
        System.setProperty("server.url", "http://127.0.0.1:" + failing.getAddress().getPort());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatentListActivity.class)
                    .putExtra("keyWord", "a").putExtra("fieldType", "all");
            screen = Robolectric.buildActivity(PatentListActivity.class, intent).setup().get();
            title = screen.findViewById(R.id.patent_list_title);
            list = screen.findViewById(R.id.patent_listview);
            TestServer.waitFor(() -> "抱歉，服务器暂时不可用，请稍后再试。".equals(ShadowToast.getTextOfLatestToast()));
            // A translation of 0 shows the list's refresh spring has gone back after the failure.
            assertEquals(0f, list.getTranslationY(), 0f);
        } finally {
            System.setProperty("server.url", stub);
            failing.stop(0);
        }
        // With TestServer back, a sort can be chosen, showing that the menus work after the failed
        // load; it loads the first page of 22.
        choose(R.id.class_value, "公开日");
        TestServer.waitFor(() -> titleText(title).equals("共计22条"));
        assertEquals(20, list.getAdapter().getItemCount());

        // The next page fails to arrive (no server): the following pull asks for that page again.
        System.setProperty("server.url", "http://127.0.0.1:1");
        list.scrollToPosition(19);
        TestServer.waitFor(() -> true);
        View spring = screen.findViewById(R.id.patent_spring);
        pullUp(spring);
        // The failed pull ends with the list sprung back into place.
        TestServer.waitFor(() -> list.getTranslationY() == 0f);
        System.setProperty("server.url", stub);
        // The same pull with the server restored brings the list to 22, so the failure did not
        // move the page number past the missed page.
        pullUp(spring);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 22);
    }

    @Test
    public void drawerFiltersNarrowTheListAndBadDatesAreRefused() throws Exception {
        openResults(false);
        DrawerLayout drawer = screen.findViewById(R.id.drawerLayout);
        View confirm = screen.findViewById(R.id.confirm);
        // The filter button opens the end drawer. The wait for the confirm button and settle() let
        // its slide finish before the check.
        screen.findViewById(R.id.class_filtrate).performClick();
        TestServer.waitFor(() -> confirm.getVisibility() == View.VISIBLE);
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));

        screen.findViewById(R.id.youxiao).performClick();
        // The country picker is a PopupWindow whose list fills from the server.
        screen.findViewById(R.id.nation1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView countries = popup.getContentView().findViewById(R.id.poplistview);
        TestServer.waitFor(() -> countries.getAdapter().getCount() > 0);
        int us = 0;
        while (!countries.getAdapter().getItem(us).equals("US")) us++;
        countries.performItemClick(countries.getAdapter().getView(us, null, countries), us, us);
        popup.getContentView().findViewById(R.id.listviewsubmit).performClick();
        // The picked code is shown as its name followed by a space.
        assertEquals("美国 ", ((TextView) screen.findViewById(R.id.tv_nation)).getText().toString());

        confirm.performClick();
        // Filtering to US gives 3 results, and the drawer closes after confirm.
        TestServer.waitFor(() -> titleText(title).equals("共计3条"));
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));

        ((EditText) screen.findViewById(R.id.edit_shenqing)).setText("2008");
        confirm.performClick();
        assertEquals("起止日期要类似20080808格式一样", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.edit_shenqing)).setText("20200101");
        confirm.performClick();
        // A valid start date narrows the 3 to 2.
        TestServer.waitFor(() -> titleText(title).equals("共计2条"));

        // Clearing every filter and confirming returns the full 22.
        screen.findViewById(R.id.clearall).performClick();
        confirm.performClick();
        TestServer.waitFor(() -> titleText(title).equals("共计22条"));
    }
}
