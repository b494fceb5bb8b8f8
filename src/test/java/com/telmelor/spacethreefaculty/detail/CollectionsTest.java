/*
 * Exercises collecting patents into folders. It covers the detail screen's toggle through folder
 * picking and creation, removal from the detail screen and from a folder's patent list, and the
 * folder checks after a reload. setUp starts the server and logs in, keeping the token so that
 * favorited can ask the server directly whether a patent is collected. Screens are reached through
 * the intents they start. Pausing and then resuming an ActivityController stands in for coming
 * back to a screen, which makes it reload. The open and click helpers come from PatentDetailsTest.
 */
package com.telmelor.spacethreefaculty.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.TestServer;
import com.telmelor.spacethreefaculty.app.index.adapter.FolderListAdapter;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.PatentDetailsActivity;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.collection.CollectionListActivity;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.collection.CreatCollectionFolderActivity;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.collection.SelectCollectionFolderActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.telmelor.spacethreefaculty.detail.PatentDetailsTest.click;
import static com.telmelor.spacethreefaculty.detail.PatentDetailsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {
    private String token;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        token = TestServer.login();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Reads the favorited flag of the first entry in the server's detail reply for pn, without
     * going through any screen.
     */
    private boolean favorited(String pn) throws Exception {
        JSONObject o = TestServer.post("api/search/showdetail.json", "pn", pn, "token", token);
        return o.getJSONArray("data").getJSONObject(0).getBoolean("favorited");
    }

    @Test
    public void collectIntoANewFolder() throws Exception {
        // Deletes both starting folders so that the picker begins with none and shows its empty
        // view.
        TestServer.post("folder/delete.json", "token", token, "folderIds", "1,2");
        ActivityController<PatentDetailsActivity> detail = Robolectric.buildActivity(PatentDetailsActivity.class,
                open("CN110120001A").getIntent()).setup();
        final ToggleButton toggle = detail.get().findViewById(R.id.details_collection);
        // The test waits until the toggle has a click listener, and only then clicks it.
        TestServer.waitFor(() -> toggle.hasOnClickListeners());
        assertFalse(toggle.isChecked());
        // Clicking an unchecked toggle leaves it unchecked and opens the folder picker instead;
        // the toggle turns on only later, from the server's answer.
        toggle.performClick();
        assertFalse(toggle.isChecked());
        Intent pick = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(SelectCollectionFolderActivity.class.getName(), pick.getComponent().getClassName());

        ActivityController<SelectCollectionFolderActivity> select = Robolectric.buildActivity(SelectCollectionFolderActivity.class, pick).setup();
        final SelectCollectionFolderActivity s = select.get();
        TestServer.waitFor(() -> s.findViewById(R.id.none_folder).getVisibility() == View.VISIBLE);
        // Confirming without a chosen folder is refused.
        click(s.findViewById(R.id.select_folder_title), "确定");
        assertEquals("请选择收藏夹", ShadowToast.getTextOfLatestToast());

        s.findViewById(R.id.creat_collection_folder).performClick();
        Intent create = shadowOf(s).getNextStartedActivity();
        assertEquals(CreatCollectionFolderActivity.class.getName(), create.getComponent().getClassName());
        final CreatCollectionFolderActivity c = Robolectric.buildActivity(CreatCollectionFolderActivity.class, create).setup().get();
        // An empty folder name is refused before anything is created.
        c.findViewById(R.id.creat_colder_ok).performClick();
        assertEquals("收藏夹名字不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.edittext_folder_name)).setText("对比专利");
        c.findViewById(R.id.creat_colder_ok).performClick();
        TestServer.waitFor(c::isFinishing);

        // Pausing and resuming the picker makes it reload, as returning from the create screen
        // would. The new folder then shows and the empty view hides.
        select.pause().resume();
        final ListView folders = s.findViewById(R.id.folder_listview);
        TestServer.waitFor(() -> folders.getAdapter().getCount() == 1);
        assertEquals(View.GONE, s.findViewById(R.id.none_folder).getVisibility());
        // Picking the only folder and confirming collects the patent and closes the picker.
        folders.performItemClick(null, 0, 0);
        click(s.findViewById(R.id.select_folder_title), "确定");
        TestServer.waitFor(s::isFinishing);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(favorited("CN110120001A"));

        // Resuming the detail screen turns the toggle on once the server reports the patent as
        // collected.
        detail.pause().resume();
        TestServer.waitFor(toggle::isChecked);
    }

    @Test
    public void removeFromTheDetailScreen() throws Exception {
        // This patent starts out collected, so the toggle turns on after the detail loads.
        PatentDetailsActivity a = open("CN111120005A");
        final ToggleButton toggle = a.findViewById(R.id.details_collection);
        TestServer.waitFor(toggle::isChecked);
        // Clicking a checked toggle removes the patent at once, without opening the picker.
        toggle.performClick();
        TestServer.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(toggle.isChecked());
        assertFalse(favorited("CN111120005A"));

        // a refused removal puts the toggle back on
        PatentDetailsActivity b = open("US10900018B1");
        final ToggleButton other = b.findViewById(R.id.details_collection);
        TestServer.waitFor(other::isChecked);
        // Blanking the stored token makes the removal fail.
        b.getSharedPreferences("userinfo", 0).edit().putString("token", "").commit();
        other.performClick();
        TestServer.waitFor(() -> "取消失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(other.isChecked());
        assertTrue(favorited("US10900018B1"));
    }

    @Test
    public void aFoldersPatentsOpenAndAreRemoved() throws Exception {
        // Opens the patent list of folder 1 directly by intent, with the same extra the folder
        // screen passes.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CollectionListActivity.class)
                .putExtra("folderIds", "1");
        CollectionListActivity a = Robolectric.buildActivity(CollectionListActivity.class, intent).setup().get();
        final ListView list = a.findViewById(R.id.collect_listview);
        // Waits for both the adapter count and the laid-out children, because the click and the
        // context menu below need real row views.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);

        // The row at position 1 opens the detail screen with that row's patent number as pn.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PatentDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("US10900018B1", detail.getStringExtra("pn"));

        list.showContextMenuForChild(list.getChildAt(0)); // what a long press on the row does
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("取消收藏", ((MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());
        // Choosing the only menu entry removes the patent of row 0, both from the list and on the
        // server.
        menu.performItemClick(null, 0, 0);
        TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertFalse(favorited("CN111120005A"));

        // With one patent left, a pull-up gesture on the refresh layout ends in the end-of-list
        // toast.
        swipeUp(a.findViewById(R.id.collect_patent_spring));
        assertEquals("到底啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void folderChecksFollowTheReloadedList() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectCollectionFolderActivity.class)
                .putExtra("pn", "CN110120001A");
        ActivityController<SelectCollectionFolderActivity> select = Robolectric.buildActivity(SelectCollectionFolderActivity.class, intent).setup();
        final ListView folders = select.get().findViewById(R.id.folder_listview);
        TestServer.waitFor(() -> folders.getAdapter().getCount() == 2);
        // Checks the second of the two folders before the list reloads.
        folders.performItemClick(null, 1, 1);
        // back from making a folder elsewhere, the list reloads with one unchecked entry per folder
        TestServer.post("folder/save.json", "token", token, "folderName", "对比专利");
        // After a folder is added on the server, resuming reloads three folders and all checks
        // read false, so the check at position 1 does not survive the reload.
        select.pause().resume();
        TestServer.waitFor(() -> folders.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList(false, false, false), ((FolderListAdapter) folders.getAdapter()).getCheckedList());
    }

    /**
     * Sends a down event, two moves and an up event at x 100, with y falling 600 → 400 → 0 at 10
     * ms steps. The view sees this as a finger dragging upward by 600 pixels.
     */
    private static void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {600, 400, 0};
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, ys[1], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, ys[2], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, ys[2], 0));
    }
}
