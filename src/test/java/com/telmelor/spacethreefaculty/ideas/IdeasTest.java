/*
 * Drives the idea-scoring tab against the local test server and checks what the user then sees.
 * Each test starts the server and logs in first, and stops it afterwards. submitIdea fills both
 * fields, submits, and follows the started intent into the result screen. assertListedAndOpened
 * then compares that screen's list row by row with the server's answer to the same request,
 * fetched directly, and taps a row to check the detail intent. Other tests cover a half-filled
 * form, dictation sent to the field whose microphone was tapped after the permission grant, and
 * the inspiration list opened from the results.
 */
package com.telmelor.spacethreefaculty.ideas;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.ui.RecognizerDialog;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.TestServer;
import com.telmelor.spacethreefaculty.app.patent.creativitymark.CreativityResultActivity;
import com.telmelor.spacethreefaculty.app.patent.findlist.FindListActivity;
import com.telmelor.spacethreefaculty.app.patent.patent_index_fragment.CreativityMarkFragment;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.PatentDetailsActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdeasTest {
    /**
     * Used both as form input and in the direct server request, so the expected list is fetched
     * with exactly the text the screen submitted.
     */
    private static final String PROBLEM = "无线资源调度时延高";
    private static final String MEANS = "根据信道质量指示和业务优先级分配时频资源";

    @Before
    public void setUp() throws Exception {
        // Login needs the running server, so start must come first.
        TestServer.start();
        TestServer.login();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * A wrong id or a view that is not a TextView fails the test with an exception rather than an
     * assertion message.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types the idea into the tab and submits it; returns the result screen it starts. */
    private CreativityResultActivity submitIdea() throws Exception {
        CreativityMarkFragment tab = TestServer.showTab(CreativityMarkFragment.class);
        View root = tab.getView();
        ((EditText) root.findViewById(R.id.ideainscor_qusetion_edittex)).setText(PROBLEM);
        ((EditText) root.findViewById(R.id.ideascor_technology_edittex)).setText(MEANS);
        root.findViewById(R.id.btn_idscore_search).performClick();
        // The click only queues an intent. The result activity is created by buildActivity below,
        // which passes that intent on so the screen sees the same extras.
        Intent started = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(CreativityResultActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CreativityResultActivity.class, started).setup().get();
    }

    /** The list shows the server's ranking row by row and a tapped row opens that patent. */
    private static void assertListedAndOpened(android.app.Activity screen, ListView list, JSONArray expected,
                                              boolean similarity) throws Exception {
        // Rows arrive asynchronously, so counts are compared only once the adapter has rows. An
        // empty server result would never satisfy this wait.
        TestServer.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(expected.length(), list.getAdapter().getCount());
        for (int i = 0; i < expected.length(); i++) {
            // A null convertView makes the adapter build a fresh row, so each position is checked
            // on its own view.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(expected.getJSONObject(i).getString("pn"), text(row, R.id.pn));
            if (similarity) {
                assertEquals(View.VISIBLE, row.findViewById(R.id.similarity).getVisibility());
                // The label truncates rather than rounds: a similarity of 0.876 gives (int) 87.6 =
                // 87, so the text must read "相似度:87%".
                assertEquals("相似度:" + (int) (expected.getJSONObject(i).getDouble("similarity") * 100) + "%",
                        text(row, R.id.similarity));
            }
        }
        // Taps position 1, the second row, so the expected data needs at least two entries. That
        // row's pn must be the one passed to the detail screen.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(PatentDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(expected.getJSONObject(1).getString("pn"), detail.getStringExtra("pn"));
    }

    @Test
    public void ideaIsScoredAndListedBySimilarity() throws Exception {
        CreativityResultActivity result = submitIdea();
        // These are the parameters the screen is expected to send: empty industry, both fields,
        // and count 100. The "data" array is the ranking to match.
        JSONArray expected = TestServer.post("api/mark/mark.json", "industry", "", "problem", PROBLEM, "means", MEANS,
                "count", "100").getJSONArray("data");
        assertListedAndOpened(result, (ListView) result.findViewById(R.id.creativity_result_listview), expected, true);
    }

    @Test
    public void emptyFieldAsksForInput() throws Exception {
        CreativityMarkFragment tab = TestServer.showTab(CreativityMarkFragment.class);
        ((EditText) tab.getView().findViewById(R.id.ideainscor_qusetion_edittex)).setText(PROBLEM);
        // Only the problem field is filled. The empty second field must stop the submit with a
        // toast and start no activity.
        tab.getView().findViewById(R.id.btn_idscore_search).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab.getActivity()).getNextStartedActivity());
    }

    @Test
    public void dictationLandsInTheFieldWhoseMicWasTapped() throws Exception {
        CreativityMarkFragment tab = TestServer.showTab(CreativityMarkFragment.class);
        View root = tab.getView();
        EditText question = (EditText) root.findViewById(R.id.ideainscor_qusetion_edittex);
        EditText means = (EditText) root.findViewById(R.id.ideascor_technology_edittex);
        question.setText(PROBLEM);
        // First tap asks for the microphone; the dictation follows the grant into the tapped field.
        RecognizerDialog.setNextText(MEANS);
        root.findViewById(R.id.imbtn_technology_microphone).performClick();
        // Without the permission, the tap only records a permission request. The test grants it in
        // the shadow application, then feeds that request's own code and permissions back as the
        // system would.
        ShadowActivity.PermissionsRequest request = shadowOf(tab.getActivity()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tab.getActivity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs the work posted to the main looper so the dictated text is set before the field is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MEANS, means.getText().toString());
        // The other field keeps its text, showing the result went only to the tapped field.
        assertEquals(PROBLEM, question.getText().toString());
        // With the permission held, the other mic dictates into its own field.
        RecognizerDialog.setNextText("调度时延");
        // The permission is now held, so this tap dictates straight away without a new request.
        root.findViewById(R.id.imbtn_question_microphone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("调度时延", question.getText().toString());
        assertEquals(MEANS, means.getText().toString());
    }

    @Test
    public void inspirationFromTheIdeaIsListedAndOpened() throws Exception {
        CreativityResultActivity result = submitIdea();
        result.findViewById(R.id.creativity_result_find).performClick();
        Intent started = shadowOf(result).getNextStartedActivity();
        // The inspiration search receives the problem text as its "sentence" extra.
        assertEquals(PROBLEM, started.getStringExtra("sentence"));
        FindListActivity find = Robolectric.buildActivity(FindListActivity.class, started).setup().get();
        // Mirrors the inspiration request: the problem sentence, filterQuery "1", descending sort,
        // and count 100.
        JSONArray expected = TestServer.post("api/inspiration/inspiration.json", "sentence", PROBLEM,
                "filterQuery", "1", "sortType", "desc", "count", "100").getJSONArray("data");
        // false: inspiration rows are compared by pn only, with no similarity label check.
        assertListedAndOpened(find, (ListView) find.findViewById(R.id.find_listview), expected, false);
    }
}
