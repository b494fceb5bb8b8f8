/*
 * Checks paging in the library list opened with LibType 3, against 25 patents served in pages of
 * 20. setUp waits until one tab holds 20 rows, so each test starts from a loaded first page.
 * Pulling up at the bottom appends the next page, and pulling down at the top reloads page 0. A
 * failed load-more must leave the page number unchanged, so the next pull asks for the same page
 * again. The total row is hidden while a load runs, so its return marks the load as finished.
 */
package com.telmelor.spacethreefaculty.library;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.TestServer;
import com.telmelor.spacethreefaculty.app.projectlibrary.FourInOneLibActivity;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.PatentBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.telmelor.spacethreefaculty.library.LibraryTestHelper.await;
import static com.telmelor.spacethreefaculty.library.LibraryTestHelper.list;
import static com.telmelor.spacethreefaculty.library.LibraryTestHelper.page;
import static com.telmelor.spacethreefaculty.library.LibraryTestHelper.pull;
import static com.telmelor.spacethreefaculty.library.LibraryTestHelper.tabCount;
import static com.telmelor.spacethreefaculty.library.LibraryTestHelper.total;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomPatentListFragmentTest {
    private ActivityController<FourInOneLibActivity> controller;
    private View root;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.login();
        // The int extra LibType 3 picks the library. setup runs create through resume, which sends
        // the first request.
        controller = Robolectric.buildActivity(FourInOneLibActivity.class, new Intent().putExtra("LibType", 3)).setup();
        root = controller.get().getWindow().getDecorView();
        await(() -> tabCount(root) == 1 && list(root, 0).getCount() == 20); // 企业: 25 patents
    }

    @After
    public void tearDown() {
        controller.destroy();
        TestServer.stop();
    }

    @Test
    public void pullUpAddsTheNextPageAndPullDownStartsOver() {
        View spring = page(root, 0).findViewById(R.id.prolib_spring);
        // The total label shows the server's full count, not the 20 rows loaded so far.
        assertEquals("25", total(root, 0));

        View totalRow = page(root, 0).findViewById(R.id.total_count_root);
        // Selecting the last loaded row and idling scrolls the list to its bottom, where an upward
        // pull counts as load-more.
        list(root, 0).setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        pull(spring, -300); // page 1 of 20-row pages brings the last 5
        // Read straight after the pull: hiding the total row happens at once, and only the load is
        // awaited.
        assertEquals(View.GONE, totalRow.getVisibility());
        await(() -> totalRow.getVisibility() == View.VISIBLE);
        // The 20 rows of page 0 plus the 5 rows of page 1 give 25.
        assertEquals(25, list(root, 0).getCount());

        list(root, 0).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(spring, 300); // page 0 again replaces the rows
        assertEquals(View.GONE, totalRow.getVisibility());
        await(() -> totalRow.getVisibility() == View.VISIBLE);
        // Back to 20: a refresh replaces the rows rather than adding page 0's 20 rows to the 25.
        assertEquals(20, list(root, 0).getCount());
    }

    @Test
    public void aLoadMoreThatFailedIsFetchedByTheNextPull() {
        View spring = page(root, 0).findViewById(R.id.prolib_spring);
        View totalRow = page(root, 0).findViewById(R.id.total_count_root);
        ListView rows = list(root, 0);
        rows.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        String server = System.getProperty("server.url");
        // Port 1 refuses connections, so the request fails. The saved value is put back below.
        System.setProperty("server.url", "http://127.0.0.1:1"); // nothing listens: the load fails
        pull(spring, -300);
        assertEquals(View.GONE, totalRow.getVisibility());
        // The footer being put away shows as the list's translation returning to 0. The row count
        // stays at 20.
        await(() -> rows.getTranslationY() == 0); // the failure put the footer away
        assertEquals(20, rows.getCount());

        System.setProperty("server.url", server);
        pull(spring, -300); // page 1 again, not page 2
        await(() -> totalRow.getVisibility() == View.VISIBLE);
        // 25 rows show that page 1 was requested. Page 2 of 25 patents at 20 per page is empty and
        // would have left 20 rows.
        assertEquals(25, rows.getCount());
    }

    @Test
    public void aRowOpensThePatentsDetail() {
        ListView rows = list(root, 0);
        // Read before the click so the expected pn comes from the same adapter the tap uses.
        PatentBean first = (PatentBean) rows.getAdapter().getItem(0);
        rows.performItemClick(null, 0, 0);
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.telmelor.spacethreefaculty.app.patent.patentdetials.PatentDetailsActivity",
                started.getComponent().getClassName());
        assertEquals(first.getPn(), started.getStringExtra("pn"));
    }
}
