/*
 * Passes a login to LoginModel and relays the two EventBus tags it posts to the view: loginSuccess
 * with the raw answer, loginError with the error text. parseLoginResponse is a static helper for
 * reading that answer.
 */
package com.telmelor.spacethreefaculty.app.login;

import com.telmelor.spacethreefaculty.lib.base.mvpbase.BasePresenter;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.Contracts;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginModel, LoginView> implements Contracts.ActivityContract {

    public void login(String username, String password) {
        model.login(username, password);
    }

    @Subscriber(tag = "loginSuccess")
    private void loginSuccess(String s) {
        getView().loginSuccess(s);
    }

    @Subscriber(tag = "loginError")
    private void loginError(String s) {
        getView().showError(s);
    }

    /**
     * The fields of a login answer: "success" ("true"/"false"), "message", and on success "token",
     * "username", "nickname", "headUri". An answer that is not JSON gives an empty map.
     */
    public static Map<String, String> parseLoginResponse(String data) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(data);
            // optBoolean gives false when success is missing or not a boolean, so such an answer
            // reads as "false".
            map.put("success", String.valueOf(json.optBoolean("success")));
            map.put("message", json.optString("message"));
            for (String key : new String[]{"token", "username", "nickname", "headUri"}) {
                // optString puts "" for a missing key, so any answer that parses as JSON yields
                // all six keys.
                map.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
