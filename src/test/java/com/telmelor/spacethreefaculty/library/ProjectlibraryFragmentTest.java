/*
 * Robolectric tests of ProjectlibraryFragment, shown as a tab through TestServer.showTab against
 * the local TestServer. Each test logs in or stays logged out, shows the fragment, then waits with
 * await for tabs, page lists and totals. They cover the chosen-node tabs, the empty logged-out
 * state, reloading after customization saves, the drawer resets with a failing server, and the
 * date-format toast. fragment is kept so tearDown can remove it before the server stops.
 */
package com.telmelor.spacethreefaculty.library;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.TestServer;
import com.telmelor.spacethreefaculty.app.projectlibrary.CustomizationActivity;
import com.telmelor.spacethreefaculty.app.projectlibrary.FourInOneLibActivity;
import com.telmelor.spacethreefaculty.app.projectlibrary.ProjectlibraryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import static com.telmelor.spacethreefaculty.library.LibraryTestHelper.await;
import static com.telmelor.spacethreefaculty.library.LibraryTestHelper.clearAllAndResetCountry;
import static com.telmelor.spacethreefaculty.library.LibraryTestHelper.list;
import static com.telmelor.spacethreefaculty.library.LibraryTestHelper.tab;
import static com.telmelor.spacethreefaculty.library.LibraryTestHelper.tabCount;
import static com.telmelor.spacethreefaculty.library.LibraryTestHelper.total;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjectlibraryFragmentTest {
    /**
     * Stays null if a test fails before showTab, which is why tearDown checks it.
     */
    private ProjectlibraryFragment fragment;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        if (fragment != null) {
            // commitNow removes the fragment at once, so its views are gone before the server
            // stops.
            fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
        TestServer.stop();
    }

    @Test
    public void showsOneTabPerChosenNodeWithItsPatents() throws Exception {
        // Logging in before the fragment shows lets its first load see this user's two chosen
        // nodes.
        TestServer.login();
        fragment = TestServer.showTab(ProjectlibraryFragment.class);
        View root = fragment.getView();

        // Waits for the tabs, the four rows of page 0 and its total together, because they arrive
        // separately.
        await(() -> tabCount(root) == 2 && list(root, 0).getCount() == 4 && "4".equals(total(root, 0)));
        assertEquals("通信技术", tab(root, 0).getText().toString());
        assertEquals("天线与终端", tab(root, 1).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.none_select_lib).getVisibility());
        assertEquals("4", total(root, 0));
    }

    @Test
    public void emptyUntilLoginThenAddOpensChoosingForThisLibrary() throws Exception {
        fragment = TestServer.showTab(ProjectlibraryFragment.class);
        View root = fragment.getView();
        // Without a login the empty-state view is shown.
        await(() -> root.findViewById(R.id.none_select_lib).getVisibility() == View.VISIBLE);

        root.findViewById(R.id.add_patent_lib).performClick();
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(CustomizationActivity.class.getName(), started.getComponent().getClassName());
        // The add button sends libType as the String "0" for this library.
        assertEquals("0", started.getStringExtra("libType"));

        // the logged-out screen asks twice (view and resume); both answers land before the login
        final long settled = System.currentTimeMillis() + 500;
        // await advances the looper on each poll, so delayed work runs while the half-second of
        // wall-clock time passes.
        await(() -> System.currentTimeMillis() > settled);
        TestServer.login();
        // An empty String posted on the "ReflushSelectTab" tag makes the fragment load again, now
        // logged in, which yields two tabs.
        EventBus.getDefault().post("", "ReflushSelectTab");
        await(() -> tabCount(root) == 2);
        assertEquals(View.GONE, root.findViewById(R.id.none_select_lib).getVisibility());
    }

    @Test
    public void reloadsWhenChoosingReturnsAlsoAfterALibraryScreenWasClosed() throws Exception {
        String token = TestServer.login();
        fragment = TestServer.showTab(ProjectlibraryFragment.class);
        View root = fragment.getView();
        await(() -> tabCount(root) == 2);
        // A library screen is opened and destroyed first; the fragment must still reload
        // afterwards.
        Robolectric.buildActivity(FourInOneLibActivity.class, new Intent().putExtra("LibType", 1)).setup().destroy();

        root.findViewById(R.id.goToChangeNode).performClick();
        Intent request = shadowOf(fragment.getActivity()).getNextStartedActivity();
        // Only node id "2" is saved for library 0, so one tab is expected after RESULT_SAVED
        // arrives.
        TestServer.post("app/data/saveBase_gslc.json", "libFlag", "0", "token", token, "type", "0", "ids", "2");
        shadowOf(fragment.getActivity()).receiveResult(request, CustomizationActivity.RESULT_SAVED, null);
        await(() -> tabCount(root) == 1);
    }

    @Test
    public void clearAllAndCountryResetWorkBeforeTheNodeListArrives() throws Exception {
        TestServer.login();
        // Logging in first means only the later node-list request hits the refusing port.
        System.setProperty("server.url", "http://127.0.0.1:1"); // nothing listens: the node list fails
        fragment = TestServer.showTab(ProjectlibraryFragment.class);
        View root = fragment.getView();
        clearAllAndResetCountry(root);
    }

    @Test
    public void badDateToasts() throws Exception {
        fragment = TestServer.showTab(ProjectlibraryFragment.class);
        View root = fragment.getView();
        ((EditText) root.findViewById(R.id.edit_shenqing_lib)).setText("2008");
        root.findViewById(R.id.confirm_lib).performClick();
        assertEquals("起止日期要类似20080808格式一样", ShadowToast.getTextOfLatestToast());
    }
}
