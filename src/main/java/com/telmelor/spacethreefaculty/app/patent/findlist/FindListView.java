/*
 * Display callbacks for the search result text and the error text.
 */
package com.telmelor.spacethreefaculty.app.patent.findlist;

import com.telmelor.spacethreefaculty.lib.base.mvpbase.Contracts;

public interface FindListView extends Contracts.ViewContract {
    void showSearchResult(String s);

    void showSearchError(String s);
}
