/*
 * Shared helpers for the Robolectric tests. start and stop bracket each test around one StubServer
 * and the server.url property; stop must run or the property stays set. waitFor pumps the main
 * looper while background network threads answer. post talks to the server directly, login uses it
 * to create a session the way the app stores one, and showTab builds the home screen to reach a
 * tab's fragment.
 */
package com.telmelor.spacethreefaculty;

import android.content.Context;
import android.os.Looper;

import android.support.v4.app.Fragment;

import com.telmelor.spacethreefaculty.app.index.MainActivity;
import com.telmelor.spacethreefaculty.app.mine.MineFragment;
import com.telmelor.spacethreefaculty.app.patent.patent_index_fragment.CreativityMarkFragment;
import com.telmelor.spacethreefaculty.app.patent.patent_index_fragment.ExactSearchFragment;
import com.telmelor.spacethreefaculty.app.projectlibrary.ProjectlibraryFragment;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the stand-in server for one test and points the app's "server.url" setting at it.
 */
public final class TestServer {

    public static final String USER = "13812345678";
    public static final String PASSWORD = "abc12345";

    /**
     * Holds at most one server; each start replaces the reference held here.
     */
    private static StubServer server;

    public static String start() throws Exception {
        // The URL is built from whatever port() reports after starting.
        server = StubServer.start(0);
        String url = "http://127.0.0.1:" + server.port();
        System.setProperty("server.url", url);
        return url;
    }

    public static void stop() {
        if (server != null) server.stop();
        server = null;
        System.clearProperty("server.url");
    }

    /** Runs the main looper until the condition holds (answers arrive from background threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Ten seconds overall; once that passes, the assertion fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs whatever the background threads have posted so far, then sleeps 20 ms before
            // checking again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs work that was posted in the same pass that made the condition true.
        ShadowLooper.idleMainLooper();
    }

    /** Posts a form to the server and returns the answer. */
    public static JSONObject post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        // Fields come in name/value pairs, and a trailing name without a value is dropped. Only
        // values are URL-encoded: fields "q", "a b" give the body q=a+b.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // Requests go under /appcustom/ at the address start() set; after stop() the property is
        // cleared.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("server.url") + "/appcustom/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole answer a single token. An error status makes
            // getInputStream throw before anything is parsed.
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /**
     * Shows a home-screen tab page and returns it, as the user opening that tab would see it.
     */
    public static <T extends Fragment> T showTab(Class<T> page) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The page classes and the tab ids are parallel lists. A class not in the list gets index
        // -1, and the array lookup then throws.
        List<Class<?>> pages = Arrays.asList(ExactSearchFragment.class, CreativityMarkFragment.class,
                ProjectlibraryFragment.class, MineFragment.class);
        int[] tabs = {R.id.tab_search, R.id.tab_mark, R.id.tab_library, R.id.tab_mine};
        home.findViewById(tabs[pages.indexOf(page)]).performClick();
        // Idling lets the fragment transaction started by the click commit before the fragments
        // are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) return page.cast(fragment);
        }
        throw new AssertionError(page.getSimpleName() + " is not shown");
    }

    /** Logs the test user in at the server and stores the answer as the login screen does. */
    public static String login() throws Exception {
        // The password is sent encoded, the same way the stored password is checked in LoginTest.
        JSONObject answer = post("api/user/login.json", "username", USER,
                "password", com.telmelor.spacethreefaculty.lib.base.crypto.PasswordEncoder.encode(PASSWORD));
        String token = answer.optString("token");
        // optString gives "" for a missing key. commit() writes synchronously, so the screens
        // built next already see the session.
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("username", USER)
                .putString("nickname", answer.optString("nickname")).commit();
        return token;
    }
}
