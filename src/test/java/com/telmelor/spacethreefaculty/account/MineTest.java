package com.telmelor.spacethreefaculty.account;

import android.app.Activity;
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
        System.clearProperty("imagepicker.dir");
    }

    private static String started(Activity host) {
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedInShowsTheMaskedNameAndTheServedAvatar() throws Exception {
        TestServer.login();
        MineFragment mine = TestServer.showTab(MineFragment.class);
        assertEquals("138****678", ((TextView) mine.getView().findViewById(R.id.user_nickname)).getText().toString());
        android.widget.ImageView avatar = mine.getView().findViewById(R.id.user_avatar);
        Drawable placeholder = avatar.getDrawable();
        TestServer.waitFor(() -> avatar.getDrawable() != placeholder);
    }

    @Test
    public void loggedOutShowsThePlaceholderAndLeadsToLogin() throws Exception {
        MineFragment mine = TestServer.showTab(MineFragment.class);
        View root = mine.getView();
        assertEquals("用户名", ((TextView) root.findViewById(R.id.user_nickname)).getText().toString());
        android.widget.ImageView avatar = root.findViewById(R.id.user_avatar);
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
        Files.write(new File(dir, "me.png").toPath(), new byte[]{1, 2, 3});
        System.setProperty("imagepicker.dir", dir.getPath());
        MineFragment mine = TestServer.showTab(MineFragment.class);
        Activity host = mine.getActivity();

        mine.getView().findViewById(R.id.user_avatar).performClick();
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(choice.isShowing());
        choice.getContentView().findViewById(R.id.headimg_take_photo).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).create().get();
        shadowOf(host).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        TestServer.waitFor(() -> AccountUtils.getString(host, "headUri") != null);
        String served = TestServer.post("api/user/getUserImg.json", "token", token).optString("data");
        assertTrue(served.endsWith("_1.png"));
        assertEquals("http://" + served, AccountUtils.getString(host, "headUri"));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        TestServer.login();
        MineFragment mine = TestServer.showTab(MineFragment.class);
        int[] rows = {R.id.personal_feedback, R.id.personal_aboutus, R.id.personal_setting};
        Class<?>[] screens = {FeedBackActivity.class, AboutusActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.getView().findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(mine.getActivity()));
        }
    }
}
