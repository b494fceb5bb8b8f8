package com.telmelor.spacethreefaculty.app.login;

import com.telmelor.spacethreefaculty.lib.base.mvpbase.Contracts;

/**
 * View side of the login: the server's raw answer, or the text of a network error.
 */
public interface LoginView extends Contracts.ViewContract {
    void loginSuccess(String data);

    void showError(String error);
}
