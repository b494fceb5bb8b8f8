/*
 * Covers the screens opened from the Me tab rows: sending feedback, the about page, changing the
 * password, logging out and changing the nickname. Each test builds the real activity with
 * Robolectric against the local test server and logs in first, except the about test. It taps
 * views found by their visible text. It then confirms the effect by waiting on a toast, on the
 * activity finishing, or on a direct server call. The find, tap, waitForToast and logIn helpers
 * are shared by the tests.
 */
package com.telmelor.spacethreefaculty.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.TestServer;
import com.telmelor.spacethreefaculty.app.login.LoginActivity;
import com.telmelor.spacethreefaculty.app.mine.AboutusActivity;
import com.telmelor.spacethreefaculty.app.mine.ChangeNickArctivity;
import com.telmelor.spacethreefaculty.app.mine.FeedBackActivity;
import com.telmelor.spacethreefaculty.app.mine.SettingActivity;
import com.telmelor.spacethreefaculty.lib.base.crypto.PasswordEncoder;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens behind the Me tab's rows: feedback, about, settings and the nickname screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** The view under root of the given class (and text, if given), depth first. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // When text is given, the root is cast to TextView, so a text match only makes sense for
        // TextView types. With null text, the first view of the type in depth-first order is
        // returned, which is how the password dialog's edit box is found.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // Putting the instanceof check in the loop condition ends the loop at once for leaf views,
        // so a leaf that does not match returns null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tap(Activity screen, String text) {
        // If no text view has that label, find returns null and the tap throws, which fails the
        // test at that step.
        find(screen.getWindow().getDecorView(), TextView.class, text).performClick();
    }

    private static void waitForToast(String text) {
        // Polls until the latest toast matches, because these toasts follow the server reply and
        // not the tap itself.
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static JSONObject logIn(String password) throws Exception {
        // Logs in over the HTTP API with the password passed through PasswordEncoder, leaving the
        // app's stored session alone, so the server's verdict on a password can be checked
        // directly.
        return TestServer.post("api/user/login.json", "username", TestServer.USER, "password", PasswordEncoder.encode(password));
    }

    @Test
    public void feedbackIsSentAndEmptyTextRefused() throws Exception {
        TestServer.login();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // With the box still empty, the submit is refused with a toast.
        tap(feedback, "提交");
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("希望支持导出检索结果");
        tap(feedback, "提交");
        // A successful send closes the screen, so its finishing marks the arrival of the reply.
        TestServer.waitFor(feedback::isFinishing);
        assertEquals("反馈已提交，感谢您的意见", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        assertEquals("星海云图", ((TextView) about.findViewById(R.id.aboutus_name)).getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.aboutus_version)).getText().toString());
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        TestServer.login();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The password row opens a dialog, and the first edit box in that dialog takes the new
        // password.
        settings.findViewById(R.id.setting_password).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, EditText.class, null).setText("newpass99");
        find(dialog, TextView.class, "确定").performClick();
        waitForToast("修改成功");
        // Both checks are needed: the new password must work, and the old one must stop working.
        assertTrue(logIn("newpass99").optBoolean("success"));
        assertFalse(logIn(TestServer.PASSWORD).optBoolean("success"));
    }

    @Test
    public void logoutEndsTheSessionAndOpensLoginWithTheName() throws Exception {
        String token = TestServer.login();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_logout).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The screen finishes and the stored token is already an empty string before the server
        // side is checked.
        assertTrue(settings.isFinishing());
        assertEquals("", AccountUtils.getToken(settings));
        // Polls until the server stops accepting the old token. The checked exception from post is
        // wrapped so that the lambda can throw it.
        TestServer.waitFor(() -> {
            try {
                return !TestServer.post("api/user/getUserImg.json", "token", token).optBoolean("success");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The login screen built from the same intent is expected to prefill the username.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(TestServer.USER, ((TextView) login.findViewById(R.id.edittext_username)).getText().toString());
    }

    @Test
    public void nicknameIsChangedFromSettings() throws Exception {
        TestServer.login();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_nickname).performClick();
        ChangeNickArctivity nick = Robolectric.buildActivity(ChangeNickArctivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        tap(nick, "保存");
        // An empty nickname is refused with a toast.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        EditText edit = nick.findViewById(R.id.changenickname_ed);
        // A name of more than twenty characters is not saved; the failure toast arrives later, so
        // it is awaited.
        edit.setText("一个超过二十个字的昵称一个超过二十个字的昵称");
        tap(nick, "保存");
        waitForToast("修改失败");
        edit.setText("专利新人");
        tap(nick, "保存");
        // A successful save closes the screen, stores the name under the nickname preference and
        // makes the server return it in its login reply.
        TestServer.waitFor(nick::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("专利新人", AccountUtils.getString(nick, "nickname"));
        assertEquals("专利新人", logIn(TestServer.PASSWORD).optString("nickname"));
    }

    @Test
    public void aNicknameEqualToAShortUsernameIsKeptAsTyped() throws Exception {
        TestServer.login();
        // Writes a short username into the same userinfo preferences, so the nickname typed below
        // equals it; commit writes synchronously, before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("username", "zhang").commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_nickname).performClick();
        ChangeNickArctivity nick = Robolectric.buildActivity(ChangeNickArctivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) nick.findViewById(R.id.changenickname_ed)).setText("zhang");
        tap(nick, "保存");
        TestServer.waitFor(nick::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The nickname is stored exactly as typed, even though it matches the username.
        assertEquals("zhang", AccountUtils.getString(nick, "nickname"));
    }
}
