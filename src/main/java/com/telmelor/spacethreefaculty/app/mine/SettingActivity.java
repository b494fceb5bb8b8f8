/*
 * Wires three rows: nickname opens ChangeNickArctivity, password asks for a new one in an XPopup
 * input box, and logout. Password change and logout go through IndexRepository with the stored
 * token and secret key. Logout chains two requests and clears stored preferences without waiting
 * for them.
 */
package com.telmelor.spacethreefaculty.app.mine;

import android.content.Intent;
import android.os.Bundle;

import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.app.login.LoginActivity;
import com.telmelor.spacethreefaculty.lib.base.crypto.PasswordEncoder;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseActivity;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;

import rx.Subscriber;

/**
 * The account settings: change the nickname, change the password, log out.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.setting_nickname).setOnClickListener(v -> startActivity(new Intent(context, ChangeNickArctivity.class)));
        findViewById(R.id.setting_password).setOnClickListener(v ->
                new XPopup.Builder(context).asInputConfirm("修改密码", "请输入新密码", this::changePassword).show());
        findViewById(R.id.setting_logout).setOnClickListener(v -> logout());
    }

    private void changePassword(String password) {
        if (password.isEmpty()) {
            ToastUtils.show("密码不能为空");
            return;
        }
        // The password is sent only after PasswordEncoder.encode, never as typed.
        IndexRepository.getInstance().updatePassword(PasswordEncoder.encode(password), AccountUtils.getToken(context), AccountUtils.getSecretKey(context), new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(getString(R.string.NetError));
            }

            @Override
            public void onNext(String s) {
                ToastUtils.show(s.contains("success\":true") ? "修改成功" : "修改失败");
            }
        });
    }

    /**
     * Ends the session at the server and here (the username stays, for the login screen), then
     * opens the login screen.
     */
    private void logout() {
        // Read up front because the logout request runs in a later callback, when editor.clear
        // below may already have been committed.
        final String token = AccountUtils.getToken(context);
        final String secretKey = AccountUtils.getSecretKey(context);
        // The logout log finds the user by the session, so the session is ended after it.
        IndexRepository.getInstance().saveLogoutLog(AccountUtils.getUserId(context), new Subscriber<String>() {
            @Override
            public void onCompleted() {
                // Nested here so it cannot start before the log request has finished.
                IndexRepository.getInstance().logout(token, secretKey, new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String s) {
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // A failed log still ends the session; Rx calls only one of onError and
                // onCompleted, so logout is sent once.
                onCompleted();
            }

            @Override
            public void onNext(String s) {
            }
        });
        // Editor.clear is applied first at commit, whatever the call order, so the username put
        // here survives.
        editor.clear().putString("username", AccountUtils.getUserName(context)).commit();
        startActivity(new Intent(context, LoginActivity.class));
        // Finishing removes settings from the back stack, so back from the login screen doesn't
        // return here.
        finish();
    }
}
