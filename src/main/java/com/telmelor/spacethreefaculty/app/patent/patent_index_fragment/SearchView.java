package com.telmelor.spacethreefaculty.app.patent.patent_index_fragment;

import com.telmelor.spacethreefaculty.lib.base.mvpbase.Contracts;

/**
 * View side of the quick search: the raw history answer, or an error as text.
 */
public interface SearchView extends Contracts.ViewContract {
    void showHistory(String history);

    void showError(String info);
}
