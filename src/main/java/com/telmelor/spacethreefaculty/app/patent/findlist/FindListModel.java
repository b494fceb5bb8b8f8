/*
 * Runs an inspiration search through IndexRepository.getInspiration with all seven parameters
 * passed unchanged. Each emitted String is posted under the tag findInspiration, and an error's
 * toString() under findInspiration_error, on the default EventBus; errors are also logged.
 * FindListPresenter listens for both tags, so renaming a tag here needs the same change there.
 */
package com.telmelor.spacethreefaculty.app.patent.findlist;

import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseModel;
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils;

import rx.Subscriber;

import org.simple.eventbus.EventBus;

public class FindListModel extends BaseModel {
    public void search(String token, String secretKey, String sentence, String filterQuery, String sortField, String sortType, String count) {
        IndexRepository.getInstance().getInspiration(token, secretKey, sentence, filterQuery, sortField, sortType, count, new Subscriber<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(e.toString(), "findInspiration_error");
                LogUtils.v(e.toString());
            }

            @Override
            public void onNext(String s) {
                EventBus.getDefault().post(s, "findInspiration");
            }
        });
    }
}
