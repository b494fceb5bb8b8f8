/*
 * Tests the Me tab, reached through TestServer.showTab, with the stub server started before each
 * test and stopped after it. Logged in, it shows the masked name and the served avatar; logged
 * out, it shows the placeholder and leads to login. Picking an avatar uploads it and stores the
 * served URL, while failed uploads leave the stored one unchanged; its rows open their screens.
 * The avatar tests point the picker at a temporary folder through imagepicker.dir, which tearDown
 * clears.
 */
package com.telmelor.spacethreefaculty.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.TestServer;
import com.telmelor.spacethreefaculty.app.login.LoginActivity;
import com.telmelor.spacethreefaculty.app.mine.AboutusActivity;
import com.telmelor.spacethreefaculty.app.mine.FeedBackActivity;
import com.telmelor.spacethreefaculty.app.mine.MineFragment;
import com.telmelor.spacethreefaculty.app.mine.SettingActivity;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
        // Cleared so a folder set by one test does not reach the next.
        System.clearProperty("imagepicker.dir");
    }

    private static String started(Activity host) {
        // Takes the next intent the host started; each call uses up one intent.
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedInShowsTheMaskedNameAndTheServedAvatar() throws Exception {
        TestServer.login();
        MineFragment mine = TestServer.showTab(MineFragment.class);
        // An 11-character name keeps its first three and last three characters, with four
        // asterisks in between.
        assertEquals("138****678", ((TextView) mine.getView().findViewById(R.id.user_nickname)).getText().toString());
        android.widget.ImageView avatar = mine.getView().findViewById(R.id.user_avatar);
        Drawable placeholder = avatar.getDrawable();
        // The avatar loads in the background, so the test waits for a drawable other than the one
        // shown first.
        TestServer.waitFor(() -> avatar.getDrawable() != placeholder);
    }

    @Test
    public void loggedOutShowsThePlaceholderAndLeadsToLogin() throws Exception {
        MineFragment mine = TestServer.showTab(MineFragment.class);
        View root = mine.getView();
        assertEquals("用户名", ((TextView) root.findViewById(R.id.user_nickname)).getText().toString());
        android.widget.ImageView avatar = root.findViewById(R.id.user_avatar);
        // With no session, the view shows the default avatar resource, and both the avatar and the
        // name lead to the login screen.
        assertEquals(R.drawable.avatar_default, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        avatar.performClick();
        assertEquals(LoginActivity.class.getName(), started(mine.getActivity()));
        root.findViewById(R.id.user_nickname).performClick();
        assertEquals(LoginActivity.class.getName(), started(mine.getActivity()));
    }

    @Test
    public void pickedAvatarIsUploadedAndServed() throws Exception {
        String token = TestServer.login();
        File dir = Files.createTempDirectory("pictures").toFile();
        // A three-byte file, so the picker folder holds exactly one image to hand back.
        Files.write(new File(dir, "me.png").toPath(), new byte[]{1, 2, 3});
        System.setProperty("imagepicker.dir", dir.getPath());
        MineFragment mine = TestServer.showTab(MineFragment.class);
        Activity host = mine.getActivity();

        mine.getView().findViewById(R.id.user_avatar).performClick();
        // Tapping the avatar shows the photo source popup; the take-photo entry then starts the
        // picker.
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(choice.isShowing());
        choice.getContentView().findViewById(R.id.headimg_take_photo).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        // The picker is only created, and its result code and intent are handed back to the host
        // as if it had finished.
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).create().get();
        shadowOf(host).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        TestServer.waitFor(() -> AccountUtils.getString(host, "headUri") != null);
        String served = TestServer.post("api/user/getUserImg.json", "token", token).optString("data");
        assertTrue(served.endsWith("_1.png"));
        assertEquals("http://" + served, AccountUtils.getString(host, "headUri"));
    }

    @Test
    public void aNameTooShortToMaskIsShownAsItIs() throws Exception {
        TestServer.login();
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("username", "zhang").commit();
        MineFragment mine = TestServer.showTab(MineFragment.class);
        assertEquals("zhang", ((TextView) mine.getView().findViewById(R.id.user_nickname)).getText().toString());
    }

    @Test
    public void aFailedUploadKeepsTheStoredAvatar() throws Exception {
        String token = TestServer.login();
        // A preset avatar URL that each failing upload below must leave in place.
        String stored = "http://127.0.0.1/appcustom/files/avatar/10001_0.png";
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("headUri", stored).commit();
        File dir = Files.createTempDirectory("pictures").toFile();
        Files.write(new File(dir, "me.png").toPath(), new byte[]{1, 2, 3});
        System.setProperty("imagepicker.dir", dir.getPath());
        MineFragment mine = TestServer.showTab(MineFragment.class);
        String url = System.getProperty("server.url");

        // the server answers with an error status and no body
        System.setProperty("server.url", url + "/gone");
        pickAvatar(mine);
        // There is no state change to wait for, so the test gives the answer a fixed second to
        // arrive.
        settle();
        assertEquals(stored, AccountUtils.getString(mine.getActivity(), "headUri"));

        // the server refuses the upload: the session has ended
        System.setProperty("server.url", url);
        // Logging the token out makes the server refuse the next upload while the server is still
        // reachable.
        TestServer.post("api/user/logout.json", "token", token);
        pickAvatar(mine);
        settle();
        assertEquals(stored, AccountUtils.getString(mine.getActivity(), "headUri"));

        // an accepted upload whose answer carries no data object
        assertFalse(mine.parseAvatar("{\"success\":true,\"message\":\"上传成功\"}").containsKey("headUri"));
    }

    /** Taps the avatar, takes a photo and hands the picker's result back to the Me tab. */
    private static void pickAvatar(MineFragment mine) {
        Activity host = mine.getActivity();
        mine.getView().findViewById(R.id.user_avatar).performClick();
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choice.getContentView().findViewById(R.id.headimg_take_photo).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).create().get();
        shadowOf(host).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Runs the main looper for a second, time for an answer to arrive and be handled. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // Keeps pumping the main looper until the second has passed.
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        TestServer.login();
        MineFragment mine = TestServer.showTab(MineFragment.class);
        // The row ids and the screen classes are parallel arrays: row i must open screen i.
        int[] rows = {R.id.personal_feedback, R.id.personal_aboutus, R.id.personal_setting};
        Class<?>[] screens = {FeedBackActivity.class, AboutusActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.getView().findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(mine.getActivity()));
        }
    }
}
