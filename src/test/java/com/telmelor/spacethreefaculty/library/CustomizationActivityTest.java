/*
 * Tests the screen where the user picks nodes from a two-level tree and keeps them as tags. It is
 * opened with libType "1" as a string extra. setUp waits for the tree's three top rows and the
 * three tags the logged-in user already has on the server. row finds a laid-out row by its label,
 * add expands a branch and presses a leaf's plus button, and tagTexts reads the tags in order.
 * Saving is checked by fetching the user's stored nodes with the login token. A failed load of the
 * stored nodes must close the screen.
 */
package com.telmelor.spacethreefaculty.library;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.TestServer;
import com.telmelor.spacethreefaculty.app.projectlibrary.CustomizationActivity;
import com.telmelor.spacethreefaculty.lib.base.widget.TitleLayout;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.telmelor.spacethreefaculty.library.LibraryTestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomizationActivityTest {
    private ActivityController<CustomizationActivity> controller;
    private CustomizationActivity activity;
    /**
     * Kept from login so the saved nodes can be read back from the server as the same user.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        token = TestServer.login();
        controller = Robolectric.buildActivity(CustomizationActivity.class,
                new Intent().putExtra("libType", "1")).setup();
        activity = controller.get();
        // Before any test acts, there are three branch rows with none open and three tags already
        // chosen.
        await(() -> tree().getCount() == 3 && tags().getChildCount() == 3);
    }

    @After
    public void tearDown() {
        controller.destroy();
        TestServer.stop();
    }

    private ListView tree() {
        return activity.findViewById(R.id.list_base);
    }

    private FlexboxLayout tags() {
        return activity.findViewById(R.id.select_layout);
    }

    /** Taps the tree row showing name (the row must be on screen). */
    private View row(String name) {
        // Lays out the list's children so getChildAt can see rows. Only rows that fit on screen
        // are searched, and a missing row fails with AssertionError.
        shadowOf(tree()).populateItems();
        for (int i = 0; i < tree().getChildCount(); i++) {
            View row = tree().getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.customization_tv)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Opens the branch, selects the leaf and taps its "+". */
    private void add(String branch, String leaf) {
        row(branch).performClick();
        // Each step looks the row up again, so it reads the view the list shows after the previous
        // click.
        row(leaf).performClick();
        View plus = row(leaf).findViewById(R.id.customization_add);
        // The plus button appears only once the leaf is selected.
        assertEquals(View.VISIBLE, plus.getVisibility());
        plus.performClick();
    }

    private List<String> tagTexts() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tags().getChildCount(); i++) {
            out.add(((TextView) tags().getChildAt(i)).getText().toString());
        }
        return out;
    }

    @Test
    public void chosenNodesAreSavedAndTheScreenReturnsOne() throws Exception {
        add("人工智能", "语音识别");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Tapping a tag removes it. indexOf finds the chip by its text wherever it sits.
        tags().getChildAt(tagTexts().indexOf("光伏")).performClick();
        // The new tag is appended after the remaining existing ones.
        assertEquals("[锂电池, 图像识别, 语音识别]", tagTexts().toString());

        TitleLayout title = activity.findViewById(R.id.customization_titlelayout);
        // The save button is taken as the title layout's third child, so reordering that layout
        // breaks this lookup.
        View save = ((ViewGroup) title).getChildAt(2);
        save.performClick();
        await(activity::isFinishing);
        // After RESULT_SAVED reaches the caller, the server is asked directly what was stored.
        assertEquals(CustomizationActivity.RESULT_SAVED, shadowOf(activity).getResultCode());
        JSONArray base = TestServer.post("app/data/findAllDataByUserId_gslc.json", "libFlag", "1", "token", token)
                .getJSONObject("data").getJSONArray("base");
        assertEquals(3, base.length());
        // Three nodes are stored, matching the three tags left, and the third entry's id must be
        // "15".
        assertEquals("15", base.getJSONObject(2).getString("id"));
    }

    @Test
    public void aFailedLoadOfTheChosenNodesClosesTheScreenSoNoSaveDropsThem() {
        // The screen from setUp is destroyed first, so only the new one uses the unreachable
        // address.
        controller.destroy();
        System.setProperty("server.url", "http://127.0.0.1:1"); // nothing listens: the chosen nodes fail to load
        controller = Robolectric.buildActivity(CustomizationActivity.class,
                new Intent().putExtra("libType", "1")).setup();
        activity = controller.get();
        // The screen must finish itself and show the server-error toast.
        await(activity::isFinishing);
        assertEquals("抱歉，服务器暂时不可用，请稍后再试。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addingAChosenNodeAgainToastsAndAddsNoTag() {
        // This leaf is already one of the three tags from setUp.
        add("人工智能", "图像识别");
        assertEquals("已经添加过了", ShadowToast.getTextOfLatestToast());
        assertEquals(3, tags().getChildCount());
        assertTrue(tagTexts().contains("图像识别"));
    }

    @Test
    public void tappingAnOpenBranchClosesIt() {
        // This is the count with every branch closed. Opening a branch adds its children, and
        // closing it must remove them again.
        int closed = tree().getCount();
        row("人工智能").performClick();
        assertTrue(tree().getCount() > closed);
        row("人工智能").performClick();
        assertEquals(closed, tree().getCount());
    }
}
