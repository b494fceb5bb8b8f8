/*
 * Robolectric tests that run FourInOneLibActivity against the local TestServer, which is started
 * and logged into before each test and stopped after it. Each test opens the screen through open()
 * with a "LibType" of 0, 1 or 2. It then waits with await until the server-fed tabs, badges and
 * lists appear, and checks them against what the server reports, read back through chosen() or a
 * direct search post. Server-side changes such as saveBase posts are made directly, so the test
 * can watch the screen reload. open() sets controller and tearDown destroys it, so every test must
 * call open().
 */
package com.telmelor.spacethreefaculty.library;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.TestServer;
import com.telmelor.spacethreefaculty.app.projectlibrary.CustomizationActivity;
import com.telmelor.spacethreefaculty.app.projectlibrary.FourInOneLibActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static com.telmelor.spacethreefaculty.index.WelcomeActivityTest.settle;
import static com.telmelor.spacethreefaculty.library.LibraryTestHelper.await;
import static com.telmelor.spacethreefaculty.library.LibraryTestHelper.clearAllAndResetCountry;
import static com.telmelor.spacethreefaculty.library.LibraryTestHelper.hasBadge;
import static com.telmelor.spacethreefaculty.library.LibraryTestHelper.list;
import static com.telmelor.spacethreefaculty.library.LibraryTestHelper.tab;
import static com.telmelor.spacethreefaculty.library.LibraryTestHelper.tabCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FourInOneLibActivityTest {
    /**
     * Set by open() and destroyed in tearDown; later lifecycle calls, back presses and result
     * delivery go through it.
     */
    private ActivityController<FourInOneLibActivity> controller;
    /**
     * Token of the logged-in user, so direct posts to the server act on the same account the
     * screen shows.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before login can return a token.
        TestServer.start();
        token = TestServer.login();
    }

    @After
    public void tearDown() {
        controller.destroy();
        TestServer.stop();
    }

    /**
     * Puts the int extra "LibType" on the intent and runs the activity through setup(). It returns
     * the window's decor view so that id lookups reach the drawer and every part of the window.
     */
    private View open(int libType) {
        Intent intent = new Intent().putExtra("LibType", libType);
        controller = Robolectric.buildActivity(FourInOneLibActivity.class, intent).setup();
        return controller.get().getWindow().getDecorView();
    }

    /**
     * Asks the server for the user's chosen nodes of one library and returns data.base, so the
     * read flags the screen sent can be checked.
     */
    private JSONArray chosen(String libFlag) throws Exception {
        return TestServer.post("app/data/findAllDataByUserId_gslc.json", "libFlag", libFlag, "token", token)
                .getJSONObject("data").getJSONArray("base");
    }

    @Test
    public void showsTheLibrarysNodesAndOpeningOneClearsItsBadge() throws Exception {
        View root = open(1);
        // Waits for all three tabs and for tab 0 to have no badge, so the later badge assertions
        // do not race the load.
        await(() -> tabCount(root) == 3 && !hasBadge(tab(root, 0)));
        assertEquals("技术领域", ((TextView) root.findViewById(R.id.prolib_title)).getText().toString());
        assertEquals("图像识别", tab(root, 2).getText().toString());
        assertFalse(hasBadge(tab(root, 1)));
        assertTrue(hasBadge(tab(root, 2)));

        tab(root, 2).performClick();
        await(() -> !hasBadge(tab(root, 2)));
        // After the click every chosen node must read "0"; the node's name is the failure message,
        // so a failing assertion names the node.
        JSONArray nodes = chosen("1");
        for (int i = 0; i < nodes.length(); i++) {
            assertEquals(nodes.getJSONObject(i).getString("name"), "0", nodes.getJSONObject(i).getString("readFlag"));
        }
    }

    @Test
    public void aChosenRootNodeIsReadAndFilteredAsTheOthers() throws Exception {
        // Saved before the screen opens, so the first load already sees exactly these two nodes
        // and shows two tabs.
        TestServer.post("app/data/saveBase_gslc.json", "libFlag", "1", "token", token, "ids", "12,16");
        View root = open(1);
        ListView applicants = root.findViewById(R.id.apor_listview);
        // The applicant list must be non-empty before the absence check; on an empty list
        // assertFalse would pass without testing anything.
        await(() -> tabCount(root) == 2 && hasBadge(tab(root, 1)) && applicants.getCount() > 0);
        assertFalse(lists(applicants, "南江大学"));

        tab(root, 1).performClick(); // 新材料, a root without children
        await(() -> !hasBadge(tab(root, 1)) && lists(applicants, "南江大学"));
        // The second chosen entry, which matches tab 1, is now marked read on the server.
        assertEquals("0", chosen("1").getJSONObject(1).getString("readFlag"));
    }

    @Test
    public void backClosesTheOpenFilterDrawerBeforeLeaving() {
        View root = open(2);
        DrawerLayout drawer = root.findViewById(R.id.prolib_drawer);
        // Tapping the filter button opens the right-hand drawer; settle lets it finish before the
        // state is read.
        root.findViewById(R.id.prolib_filter).performClick();
        settle(controller.get());
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        // The first back press only closes the drawer, so the activity must not be finishing yet.
        controller.get().onBackPressed();
        settle(controller.get());
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        assertFalse(controller.get().isFinishing());
        // With the drawer closed, the second back press leaves the screen.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    /**
     * Compares each adapter item by equals with the given String, so only String items can match;
     * an empty list gives false.
     */
    private static boolean lists(ListView list, String item) {
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) return true;
        }
        return false;
    }

    @Test
    public void changedNodesShowAfterCustomizationSaves() throws Exception {
        View root = open(2);
        await(() -> tabCount(root) == 2);

        // The change-node button starts CustomizationActivity for a result and passes libType as
        // the String "2", while this screen itself was opened with an int extra.
        root.findViewById(R.id.goToChangeNode).performClick();
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(CustomizationActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("2", request.intent.getStringExtra("libType"));

        // Stands in for the customization screen's save: three ids are saved for library 2, and
        // RESULT_SAVED then makes the screen reload, giving three tabs.
        TestServer.post("app/data/saveBase_gslc.json", "libFlag", "2", "token", token, "type", "0", "ids", "21,22,25");
        shadowOf(controller.get()).receiveResult(request.intent, CustomizationActivity.RESULT_SAVED, null);
        await(() -> tabCount(root) == 3);
        assertEquals("NORTHPEAK", tab(root, 2).getText().toString());
    }

    @Test
    public void clearAllAndCountryResetWorkBeforeTheNodeListArrives() {
        // Port 1 on localhost refuses connections, so clearing and the country reset are exercised
        // while the node list has not loaded.
        System.setProperty("server.url", "http://127.0.0.1:1"); // nothing listens: the node list fails
        View root = open(1);
        clearAllAndResetCountry(root);
    }

    @Test
    public void ownPatentsFilterByInventor() throws Exception {
        View root = open(0);
        ListView inventors = root.findViewById(R.id.apor_listview);
        // Library 0 must show two tabs, four patents on page 0 and a filled inventor list before
        // one inventor is picked.
        await(() -> tabCount(root) == 2 && list(root, 0).getCount() == 4 && inventors.getCount() > 0);
        assertEquals("发明人", ((TextView) root.findViewById(R.id.people)).getText().toString());
        int wangFang = -1;
        for (int i = 0; i < inventors.getCount(); i++) {
            if ("王芳".equals(inventors.getAdapter().getItem(i))) wangFang = i;
        }
        // Selects the inventor's row; confirm_lib then applies the drawer's filter.
        inventors.performItemClick(null, wangFang, wangFang);
        root.findViewById(R.id.confirm_lib).performClick();

        // The expected count comes from the same search with the inventor filter. Requiring it to
        // be above 0 and below the unfiltered 4 proves that the final wait only passes once the
        // filter was applied.
        int expected = TestServer.post("api/search/search.json", "keyWord", "(ap=星联科技) and (class=H04)",
                "filterQuery", "((in=王芳))").getJSONArray("data").length();
        assertTrue(expected > 0 && expected < 4);
        await(() -> list(root, 0).getCount() == expected);
    }
}
