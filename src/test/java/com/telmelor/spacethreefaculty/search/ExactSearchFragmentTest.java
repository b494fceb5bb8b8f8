/*
 * Exercises the exact-search tab under Robolectric against a local TestServer that is started
 * before and stopped after each test. Each test opens the tab through TestServer.showTab and
 * drives its views by typing, clicking, sending an editor action or tapping the microphone. It
 * then reads the intent the host activity recorded, to check which screen opens and with which
 * extras. Some tests go on to build PatentListActivity from that intent and poll with
 * TestServer.waitFor until titleText reads the expected "共计N条" total; PatentListActivityTest
 * reuses titleText.
 */
package com.telmelor.spacethreefaculty.search;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.cloud.ui.RecognizerDialog;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.TestServer;
import com.telmelor.spacethreefaculty.app.index.MainActivity;
import com.telmelor.spacethreefaculty.app.patent.patent_index_fragment.ExactSearchFragment;
import com.telmelor.spacethreefaculty.app.patent.patent_index_fragment.HeightSearchActivity;
import com.telmelor.spacethreefaculty.app.patent.patentlist.PatentListActivity;
import com.telmelor.spacethreefaculty.lib.base.widget.FlowLayoutnormal;
import com.telmelor.spacethreefaculty.lib.base.widget.TitleLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExactSearchFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Paired with tearDown, so the server is started and stopped once per test.
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private static Intent nextStarted(Activity activity) {
        // Robolectric takes the intent off the queue of started activities, so a second call gives
        // the next one or null, which is what the assertNull checks rely on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchesInTheChosenFieldAndRefusesBlankInput() throws Exception {
        ExactSearchFragment page = TestServer.showTab(ExactSearchFragment.class);
        View root = page.getView();
        EditText input = root.findViewById(R.id.patentsearch_edittex);
        // Only spaces are typed, and the search is still refused, so the input is trimmed before
        // the blank check; the expected toast keeps its trailing space and must match exactly.
        input.setText("  ");
        root.findViewById(R.id.patentsearch_btnver).performClick();
        assertEquals("请输入内容 ", ShadowToast.getTextOfLatestToast());
        // A null intent proves no screen was started for the blank query.
        assertNull(nextStarted(page.getActivity()));

        // Picking the applicant field changes both the hint and the fieldType sent with the
        // search.
        root.findViewById(R.id.field_type_ap).performClick();
        assertEquals("申请人，例如 格力", input.getHint().toString());
        input.setText("华锐");
        // The keyboard's search action starts the same search as the button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = nextStarted(page.getActivity());
        assertEquals(PatentListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("华锐", intent.getStringExtra("keyWord"));
        assertEquals("ap", intent.getStringExtra("fieldType"));

        // a number in 全部 is searched as text (28 patents hold "20"), not read as library node 20
        root.findViewById(R.id.field_type_all).performClick();
        input.setText("20");
        root.findViewById(R.id.patentsearch_btnver).performClick();
        // The results screen is built from the very intent the tab produced, so the extras are
        // checked end to end against the server's count.
        PatentListActivity results = Robolectric.buildActivity(PatentListActivity.class, nextStarted(page.getActivity())).setup().get();
        TestServer.waitFor(() -> titleText(results.findViewById(R.id.patent_list_title)).equals("共计28条"));
    }

    @Test
    public void dictatedTextLandsInTheSearchBox() throws Exception {
        ExactSearchFragment page = TestServer.showTab(ExactSearchFragment.class);
        EditText input = page.getView().findViewById(R.id.patentsearch_edittex);
        View mic = page.getView().findViewById(R.id.patentsearch_imbtn_microphone);

        // First tap: the request goes out, no settings hint over the system dialog, no dictation yet.
        RecognizerDialog.setNextText("石墨烯");
        // Recording is not yet granted, so this tap only asks for the permission.
        mic.performClick();
        assertNotEquals("没有访问麦克风权限,请在设置-应用程序管理开启“麦克风”权限", ShadowToast.getTextOfLatestToast());
        TestServer.waitFor(() -> true);
        // The text queued with setNextText has not arrived, because no dictation dialog has opened
        // yet.
        assertEquals("", input.getText().toString());

        // The user allows it in the system dialog: the answer reaches the fragment, which opens the dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(page.getActivity()).getLastRequestedPermission();
        // Robolectric only records permission requests, so the test grants RECORD_AUDIO and then
        // delivers the result to the activity itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page.getActivity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        TestServer.waitFor(() -> input.getText().toString().equals("石墨烯"));

        // Granted already: a tap opens the dialog straight away and replaces the text.
        RecognizerDialog.setNextText("锂电池");
        mic.performClick();
        // Once permission is held, the tap shows the prompt toast at once instead of asking again.
        assertEquals("请开始说话…", ShadowToast.getTextOfLatestToast());
        TestServer.waitFor(() -> input.getText().toString().equals("锂电池"));
    }

    @Test
    public void aSearchFromTheResultsScreenComesBackAsAHistoryChip() throws Exception {
        // The search is made while logged in, which is what makes it appear in the tab's history.
        TestServer.login();
        Intent search = new Intent(RuntimeEnvironment.getApplication(), PatentListActivity.class)
                .putExtra("keyWord", "石墨烯").putExtra("fieldType", "all");
        PatentListActivity results = Robolectric.buildActivity(PatentListActivity.class, search).setup().get();
        TitleLayout title = results.findViewById(R.id.patent_list_title);
        // Any total in the title means the search request has completed.
        TestServer.waitFor(() -> titleText(title).startsWith("共计"));

        ExactSearchFragment page = TestServer.showTab(ExactSearchFragment.class);
        FlowLayoutnormal chips = page.getView().findViewById(R.id.flowLayout);
        // The history holds three chips, and the newest search is the first child.
        TestServer.waitFor(() -> chips.getChildCount() == 3);
        TextView chip = (TextView) chips.getChildAt(0);
        assertEquals("石墨烯", chip.getText().toString());
        chip.performClick();
        Intent intent = nextStarted(page.getActivity());
        assertEquals(PatentListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("石墨烯", intent.getStringExtra("keyWord"));
        // A search started from a history chip sends only keyWord and no fieldType.
        assertFalse(intent.hasExtra("fieldType"));
    }

    @Test
    public void aSecondSearchPageStillGetsItsHistoryAfterTheFirstIsDestroyed() throws Exception {
        String token = TestServer.login();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        FlowLayoutnormal firstChips = searchPage(first.get()).getView().findViewById(R.id.flowLayout);
        TestServer.waitFor(() -> firstChips.getChildCount() == 2);
        // The first page is stopped but kept alive until the second exists, so two search pages
        // are live at once before the first is destroyed.
        first.pause().stop();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        FlowLayoutnormal chips = searchPage(second.get()).getView().findViewById(R.id.flowLayout);
        TestServer.waitFor(() -> chips.getChildCount() == 2);
        // The first page is destroyed only after the second has loaded its history, so its
        // teardown must not cut off the second page.
        first.destroy();

        // A search is recorded straight on the server, which raises the history from 2 to 3
        // entries without any UI.
        TestServer.post("api/search/search.json", "keyWord", "石墨烯", "token", token);
        // Pausing and resuming the second page makes it fetch its history again.
        second.pause().resume();
        TestServer.waitFor(() -> chips.getChildCount() == 3);
    }

    private static ExactSearchFragment searchPage(MainActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExactSearchFragment) return (ExactSearchFragment) fragment;
        }
        // This fails the test with a clear message instead of a NullPointerException later.
        throw new AssertionError("no search page");
    }

    @Test
    public void advancedSearchJoinsTheFieldsIntoOneQuery() throws Exception {
        ExactSearchFragment page = TestServer.showTab(ExactSearchFragment.class);
        // The advanced-search entry on the tab opens HeightSearchActivity.
        page.getView().findViewById(R.id.high_search).performClick();
        Intent open = nextStarted(page.getActivity());
        assertEquals(HeightSearchActivity.class.getName(), open.getComponent().getClassName());
        HeightSearchActivity screen = Robolectric.buildActivity(HeightSearchActivity.class, open).setup().get();

        screen.findViewById(R.id.height_search_btn).performClick();
        // With every field empty, the advanced screen refuses the search with the same toast as
        // the tab.
        assertEquals("请输入内容 ", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(screen));

        ((EditText) screen.findViewById(R.id.height_search_ti)).setText("电池");
        ((EditText) screen.findViewById(R.id.height_search_ap)).setText(" 蓝海 ");
        // Each filled field becomes "(code=value)" with its value trimmed, and the parts are
        // joined by " and ". Here ti "电池" and ap " 蓝海 " give "(ti=电池) and (ap=蓝海)", sent with
        // fieldType "all".
        screen.findViewById(R.id.height_search_btn).performClick();
        Intent intent = nextStarted(screen);
        assertEquals("(ti=电池) and (ap=蓝海)", intent.getStringExtra("keyWord"));
        assertEquals("all", intent.getStringExtra("fieldType"));

        PatentListActivity results = Robolectric.buildActivity(PatentListActivity.class, intent).setup().get();
        TitleLayout title = results.findViewById(R.id.patent_list_title);
        TestServer.waitFor(() -> titleText(title).equals("共计2条"));
    }

    /** The right-hand text of the title bar ("共计N条"). */
    static String titleText(TitleLayout title) {
        // Only direct children are scanned, and the first visible TextView whose text starts with
        // "共计" wins.
        for (int i = 0; i < title.getChildCount(); i++) {
            View child = title.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE
                    && ((TextView) child).getText().toString().startsWith("共计")) {
                return ((TextView) child).getText().toString();
            }
        }
        // An empty string rather than null, so waitFor conditions that call equals or startsWith
        // can run before the first load.
        return "";
    }
}
