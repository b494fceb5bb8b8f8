/*
 * search hands its seven arguments to the model in the same order. EventBus calls the two private
 * handlers by tag, sending success text to showSearchResult and error text to showSearchError. The
 * tags must match the strings FindListModel posts.
 */
package com.telmelor.spacethreefaculty.app.patent.findlist;

import com.telmelor.spacethreefaculty.lib.base.mvpbase.Contracts;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BasePresenter;

import org.simple.eventbus.Subscriber;

/**
 * Passes search requests to the model and forwards EventBus results to FindListView.
 */
public class FindListPresenter extends BasePresenter<FindListModel, FindListView> implements Contracts.ActivityContract {
    public void search(String token, String secretKey, String sentence, String filterQuery, String sortField, String sortType, String count) {
        model.search(token, secretKey, sentence, filterQuery, sortField, sortType, count);
    }

    @Subscriber(tag = "findInspiration")
    private void findInspiration(String s) {
        getView().showSearchResult(s);
    }

    @Subscriber(tag = "findInspiration_error")
    private void findInspiration_error(String s) {
        getView().showSearchError(s);
    }
}
