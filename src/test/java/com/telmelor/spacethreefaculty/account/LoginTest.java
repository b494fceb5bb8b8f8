/*
 * Drives LoginActivity against the stub server, which setUp starts before each test and tearDown
 * stops. The tests cover a successful login (stored account, toast and refresh event), input and
 * agreement checks, a wrong password, a lost server, the double back press and the two agreement
 * links. logIn fills both fields and the agreement box and then taps the login button.
 */
package com.telmelor.spacethreefaculty.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.TestServer;
import com.telmelor.spacethreefaculty.app.login.LoginActivity;
import com.telmelor.spacethreefaculty.app.view.WebViewActivity;
import com.telmelor.spacethreefaculty.lib.base.crypto.PasswordEncoder;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity activity;
    /**
     * Set by onRefresh when the login screen posts on the refresh tag; it stays null otherwise.
     */
    private String refreshed;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Found by EventBus only while this test object is registered.
     */
    @Subscriber(tag = "ReflushSelectTab")
    private void onRefresh(String s) {
        refreshed = s;
    }

    private void logIn(String user, String password, boolean agree) {
        ((TextView) activity.findViewById(R.id.edittext_username)).setText(user);
        ((TextView) activity.findViewById(R.id.edittext_passwrod)).setText(password);
        ((android.widget.CheckBox) activity.findViewById(R.id.cb_allow_protocol)).setChecked(agree);
        activity.findViewById(R.id.button_login).performClick();
    }

    @Test
    public void logInStoresTheAccountAndCloses() {
        // Registered before the tap, so an event posted while the answer is handled is caught.
        EventBus.getDefault().register(this);
        logIn(TestServer.USER, TestServer.PASSWORD, true);
        TestServer.waitFor(activity::isFinishing);
        EventBus.getDefault().unregister(this);

        SharedPreferences prefs = AccountUtils.getPreferences(activity);
        assertFalse(prefs.getString("token", "").isEmpty());
        assertEquals(TestServer.USER, prefs.getString("username", null));
        // The stored nickname is empty, and the password is stored in its encoded form rather than
        // as typed.
        assertEquals("", prefs.getString("nickname", null));
        assertEquals(PasswordEncoder.encode(TestServer.PASSWORD), prefs.getString("password", null));
        assertTrue(prefs.getString("headUri", "").contains("/files/avatar/"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("scuccessLogin", refreshed);
    }

    @Test
    public void mistakesAreToldAndNothingIsStored() throws Exception {
        // The empty-field and agreement checks answer before any request, so their toasts can be
        // read at once.
        logIn(TestServer.USER, "", true);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        logIn(TestServer.USER, TestServer.PASSWORD, false);
        assertEquals("您需要同意云帆助手用户协议才能进行下一步操作，请进行勾选", ShadowToast.getTextOfLatestToast());

        // A wrong password needs a server round trip, hence the wait for the toast.
        logIn(TestServer.USER, "wrong123", true);
        TestServer.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // With the server gone, the request fails. The screen stays open and no token is stored,
        // since none of the earlier attempts stored one either.
        TestServer.stop();
        logIn(TestServer.USER, TestServer.PASSWORD, true);
        TestServer.waitFor(() -> activity.getString(R.string.NetError).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("", AccountUtils.getToken(activity));
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        activity.onBackPressed();
        // The first press only shows a toast; the second press, straight after it, finishes the
        // screen.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreementLinksOpenTheTerms() {
        TextView terms = activity.findViewById(R.id.privacy_protocol);
        // The spans come back in text order, and the loop expects the service terms first and the
        // privacy terms second.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        String[] pages = {"service_agreement.html", "privacy_agreement.html"};
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(terms);
            // Each call takes the next started intent, so every link is checked against its own
            // intent.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
            assertTrue(started.getStringExtra("web_url").endsWith(pages[i]));
        }
    }
}
