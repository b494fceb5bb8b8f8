package com.telmelor.spacethreefaculty.app.patent.patent_index_fragment;

import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseModel;

import rx.Subscriber;

import org.simple.eventbus.EventBus;

/**
 * Loads the latest search keywords and posts the answer on EventBus under the "searchHistory"
 * tags that SearchPresenter subscribes to.
 */
public class SearchModel extends BaseModel {
    public void findTopSearchHistory(String token, String secretKey) {
        IndexRepository.getInstance().findTopSearchHistory(token, secretKey, new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(e.toString(), "searchHistory_error");
            }

            @Override
            public void onNext(String s) {
                EventBus.getDefault().post(s, "searchHistory");
            }
        });
    }
}
