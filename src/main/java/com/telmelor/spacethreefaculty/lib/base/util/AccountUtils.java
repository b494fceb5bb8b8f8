package com.telmelor.spacethreefaculty.lib.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telmelor.spacethreefaculty.lib.base.crypto.TripleDesCipher;

/**
 * The logged-in account, read from the SharedPreferences file "userinfo". LoginActivity writes
 * "token", "username", "nickname", "password" and "headUri" there; an empty token means nobody
 * is logged in.
 *
 * Every API call takes a (token, secretKey) pair of form fields. The server knows a user by the
 * token and accepts it in either field.
 */
public class AccountUtils {

    private static final String PREFS_NAME = "userinfo";

    /**
     * The same file BaseActivity and MvpFragment open as their preferences.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or null when the key was never written.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    /**
     * The session token from the login, or "" when logged out.
     */
    public static String getToken(Context context) {
        return getPreferences(context).getString("token", "");
    }

    /**
     * The login name (a phone number), or "" when logged out.
     */
    public static String getUserName(Context context) {
        return getPreferences(context).getString("username", "");
    }

    /**
     * The login stores no separate user id: the server identifies the user by the session token,
     * so this is the token ("" when logged out). Callers put it in the token field next to
     * getToken or getUserName, or in the secretKey field next to getToken.
     */
    public static String getUserId(Context context) {
        return getToken(context);
    }

    /**
     * Computed on each call, never stored: TripleDesCipher over the 13-digit current time followed
     * by the token, the same value FourInOneLibActivity and ProjectlibraryFragment build by hand.
     * "" when logged out; the plain token if the cipher is unavailable.
     */
    public static String getSecretKey(Context context) {
        String token = getToken(context);
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        try {
            return TripleDesCipher.encrypt(DateUtil.getTimestamp() + token);
        } catch (Exception e) {
            e.printStackTrace();
            return token;
        }
    }
}
