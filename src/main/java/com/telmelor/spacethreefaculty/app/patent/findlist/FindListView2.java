package com.telmelor.spacethreefaculty.app.patent.findlist;

import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseContract;

/**
 * View side of the inspiration search; results and errors arrive as strings.
 */
public interface FindListView2 extends BaseContract.ViewContract {
    void showSearchResult(String s);

    void showSearchError(String s);
}
