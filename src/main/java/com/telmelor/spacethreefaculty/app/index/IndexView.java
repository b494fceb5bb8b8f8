/*
 * Declares the two callbacks that display a success or an error message string.
 */
package com.telmelor.spacethreefaculty.app.index;

import com.telmelor.spacethreefaculty.lib.base.mvpbase.Contracts.ViewContract;

public interface IndexView extends ViewContract{
    public void showLoginSuccess(String msg);
    public void showLoginError(String msg);
}
