/*
 * Passes login details to the model and relays String events from the event bus to the view's
 * success or error display.
 */
package com.telmelor.spacethreefaculty.app.index;

import com.telmelor.spacethreefaculty.lib.base.mvpbase.BasePresenter;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.Contracts.ActivityContract;

import org.simple.eventbus.Subscriber;

public class IndexPresenter extends BasePresenter<LoginInfoModel,IndexView> implements ActivityContract {
    /**
     * These handlers fire only for String events posted under their exact tag, and each one needs
     * getView() to return the view.
     */
    @Subscriber(tag = "upLoadLoginInfoError")
    private void upLoadLoginInfoError(String msg) {
        getView().showLoginError(msg);
    }

    @Subscriber(tag = "upLoadLoginInfoSuccess")
    private void upLoadLoginInfoSuccess(String msg) {
        getView().showLoginSuccess(msg);
    }


    public void uploadLoginInfo(String username, String province, String city, String loginlocale, String ip, String device){
        model.uploadLoginInfo(username, province, city, loginlocale, ip, device);
    }
}
