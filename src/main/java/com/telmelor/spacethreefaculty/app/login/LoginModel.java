package com.telmelor.spacethreefaculty.app.login;

import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseModel;

import rx.Subscriber;

import org.simple.eventbus.EventBus;

/**
 * Sends the login and posts the raw answer, or the error as text, under the login tags that
 * LoginPresenter subscribes to.
 */
public class LoginModel extends BaseModel {
    public void login(String username, String password) {
        IndexRepository.getInstance().login(username, password, new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(e.toString(), "loginError");
            }

            @Override
            public void onNext(String s) {
                EventBus.getDefault().post(s, "loginSuccess");
            }
        });
    }
}
