/*
 * Drives the folder management screen reached from the Me tab against the local test server. The
 * test logs in, opens the screen through the tab's collection row and checks the listed folders
 * with their patent counts. It then opens a folder, deletes one folder on its own and finally
 * deletes the rest through select-all. setUp and tearDown start and stop the server for each test.
 * The row, manage and delete helpers read the screen, list and token fields, so they work only
 * after the test has assigned those fields.
 */
package com.telmelor.spacethreefaculty.account;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.TestServer;
import com.telmelor.spacethreefaculty.app.index.adapter.FolderListAdapter;
import com.telmelor.spacethreefaculty.app.mine.CollectionActivity;
import com.telmelor.spacethreefaculty.app.mine.MineFragment;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.collection.CollectionListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's "my folders" (issue 7, job 4): list with counts, open, select and delete. */
@RunWith(RobolectricTestRunner.class)
public class MyFoldersTest {

    /**
     * Assigned once the activity started by the collection row has been built; manage and delete
     * look up their views through it.
     */
    private CollectionActivity screen;
    private ListView list;
    /**
     * Session token from TestServer.login; delete uses it to ask the server itself how many
     * folders remain.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Renders a fresh row from the adapter instead of reading an on-screen child, so it works
     * whether or not the ListView has laid out its rows.
     */
    private String row(int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicks every touchable TextView in the title bar whose text is 管理, which turns on the
     * checkboxes used by the delete and select-all steps.
     */
    private void manage() {
        for (View v : screen.findViewById(R.id.collection_title).getTouchables()) {
            if (v instanceof TextView && "管理".equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
    }

    /**
     * Checks both the toast and the server's own folder/query reply, so a list that shrank only on
     * screen would still fail.
     */
    private void delete(int leftAfter) throws Exception {
        screen.findViewById(R.id.collection_delete).performClick();
        TestServer.waitFor(() -> list.getCount() == leftAfter);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(leftAfter, TestServer.post("folder/query.json", "token", token).getJSONArray("data").length());
    }

    @Test
    public void foldersAreListedOpenedAndDeleted() throws Exception {
        token = TestServer.login();
        MineFragment mine = TestServer.showTab(MineFragment.class);
        mine.getView().findViewById(R.id.personal_collection).performClick();
        screen = Robolectric.buildActivity(CollectionActivity.class, shadowOf(mine.getActivity()).getNextStartedActivity()).setup().get();
        list = screen.findViewById(R.id.collection_folder_listview);
        // The account starts with two folders, and the first is the default folder holding two
        // patents.
        TestServer.waitFor(() -> list.getCount() == 2);
        assertEquals("默认收藏夹", row(0, R.id.folder_name));
        assertEquals("2", row(0, R.id.folder_childnum));

        // Outside selection mode a row click opens that folder's patents, with the folder id
        // passed as the folderIds extra.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(CollectionListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("folderIds"));

        manage();
        // Pressing delete with nothing checked is refused with a toast.
        screen.findViewById(R.id.collection_delete).performClick();
        assertEquals("请选择收藏夹", ShadowToast.getTextOfLatestToast());
        // Checking only the second folder leaves the default folder at row 0 after the delete.
        list.performItemClick(null, 1, 1);
        delete(1);
        assertEquals("默认收藏夹", row(0, R.id.folder_name));

        manage();
        // With one folder left, select-all yields a checked list of exactly one true, and deleting
        // it empties both the list and the server.
        screen.findViewById(R.id.collection_select_all).performClick();
        assertEquals(Arrays.asList(true), ((FolderListAdapter) list.getAdapter()).getCheckedList());
        delete(0);
    }
}
