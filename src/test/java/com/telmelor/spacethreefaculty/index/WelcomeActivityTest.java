/*
 * Covers the welcome screen's first-launch consent dialog, the home screen's tabs and entries, and
 * the back button on the library tab. Consent is kept as the "isPrivate" flag in the
 * "spaceThreeFaculty" preferences. Agreeing sets it and leads to the home screen, disagreeing
 * finishes the activity and leaves it unset, and a preset flag skips the dialog. findText locates
 * dialog buttons and links by text prefix, waitForStart waits for an intent started after
 * asynchronous work, and settle runs a drawer's animation to its end. Only the home and library
 * tests start the test server.
 */
package com.telmelor.spacethreefaculty.index;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.style.ClickableSpan;
import android.text.Spanned;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.TestServer;
import com.telmelor.spacethreefaculty.app.index.MainActivity;
import com.telmelor.spacethreefaculty.app.index.WelcomeActivity;
import com.telmelor.spacethreefaculty.app.projectlibrary.FourInOneLibActivity;
import com.telmelor.spacethreefaculty.app.projectlibrary.ProjectlibraryFragment;
import com.telmelor.spacethreefaculty.app.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text starts with the prefix. It returns null when none match, so a caller's
     * performClick would then throw.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Intent waitForStart(ShadowActivity activity) {
        // A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes the intent it returns, so calling it again after the wait would give null.
        Intent[] next = new Intent[1];
        TestServer.waitFor(() -> (next[0] = activity.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstStartAsksConsentAndAgreeingOpensHome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        View content = popup.getWindow().getDecorView();
        // Back is sent to the dialog itself, and the dialog must stay open. The user can only
        // leave it through its buttons.
        popup.onBackPressed();
        assertTrue("back does not dismiss the consent", popup.isShowing());

        // The service-agreement link opens the web page.
        TextView terms = findText(content, "我已审慎阅读");
        // Takes the first clickable span over character offset 6 as the service-agreement link.
        // Changing the wording before it moves that offset.
        ClickableSpan link = ((Spanned) terms.getText()).getSpans(6, 7, ClickableSpan.class)[0];
        link.onClick(terms);
        Intent page = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Only the suffix of web_url is checked, so the rest of the address may vary.
        assertTrue(page.getStringExtra("web_url").endsWith("service_agreement.html"));

        // This is a prefix match. The disagree button's text starts with a different character, so
        // only the agree button matches.
        findText(content, "同意").performClick();
        // Read right after the click, so agreement must be stored before the home screen is
        // started.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("spaceThreeFaculty", Context.MODE_PRIVATE)
                .getBoolean("isPrivate", false));
        // Home is started later, so the test waits for the intent instead of reading it at once.
        assertEquals(MainActivity.class.getName(), waitForStart(shadowOf(welcome)).getComponent().getClassName());
    }

    @Test
    public void disagreeingCloses() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意并退出APP").performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("spaceThreeFaculty", Context.MODE_PRIVATE)
                .getBoolean("isPrivate", false));
    }

    @Test
    public void laterStartSkipsConsent() {
        // commit writes synchronously, so the flag is in place before the activity reads it during
        // setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("spaceThreeFaculty", Context.MODE_PRIVATE)
                .edit().putBoolean("isPrivate", true).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // No dialog is created in this test at all.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), waitForStart(shadowOf(welcome)).getComponent().getClassName());
    }

    @Test
    public void homeShowsTabsAndEntries() throws Exception {
        TestServer.start();
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            android.support.v4.view.ViewPager pager = home.findViewById(R.id.main_pager);
            // Four pages: the mine tab maps to index 3 and the search tab to index 0.
            assertEquals(4, pager.getAdapter().getCount());
            home.findViewById(R.id.tab_mine).performClick();
            assertEquals(3, pager.getCurrentItem());
            home.findViewById(R.id.tab_search).performClick();
            assertEquals(0, pager.getCurrentItem());

            home.findViewById(R.id.main_news).performClick();
            // Fully qualified because the news screen's class shares the simple name MainActivity
            // with the home screen.
            assertEquals(com.telmelor.spacethreefaculty.app.news.index.MainActivity.class.getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            home.findViewById(R.id.main_lib_rival).performClick();
            Intent library = shadowOf(home).getNextStartedActivity();
            assertEquals(FourInOneLibActivity.class.getName(), library.getComponent().getClassName());
            // -1 as the default makes a missing LibType extra fail; this entry must send 2.
            assertEquals(2, library.getIntExtra("LibType", -1));
        } finally {
            TestServer.stop();
        }
    }

    /** Lets a drawer's slide run to its end: it moves as frames are drawn. */
    public static void settle(android.app.Activity activity) {
        // A 1×1 bitmap is enough because drawing only advances the animation; no pixels are read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // 60 steps of 20 ms advance 1.2 s of main-looper time, with a draw after each step.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void backOnTheLibraryTabClosesItsDrawerFirst() throws Exception {
        TestServer.start();
        try {
            ProjectlibraryFragment library = TestServer.showTab(ProjectlibraryFragment.class);
            DrawerLayout drawer = library.getView().findViewById(R.id.prolib_drawer);
            library.getView().findViewById(R.id.prolib_filter).performClick();
            // The drawer opens through its animation, so it only reports open after settling.
            settle(library.getActivity());
            assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
            // Back goes to the activity. The drawer must consume it, closing itself while the
            // activity keeps running.
            library.getActivity().onBackPressed();
            settle(library.getActivity());
            assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
            assertFalse(library.getActivity().isFinishing());
        } finally {
            TestServer.stop();
        }
    }
}
