/*
 * Callbacks for the column screen: one receives raw column JSON, the other an error message.
 */
package com.telmelor.spacethreefaculty.app.news.index;

import com.telmelor.spacethreefaculty.lib.base.mvpbase.Contracts;

public interface NewsView extends Contracts.ViewContract{
    void showColumns(String columnJson);

    void showError(String msg);

}
