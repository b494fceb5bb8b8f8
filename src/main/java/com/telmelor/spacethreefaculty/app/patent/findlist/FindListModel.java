package com.telmelor.spacethreefaculty.app.patent.findlist;

import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseModel;
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils;

import rx.Subscriber;

import org.simple.eventbus.EventBus;

/**
 * Same pattern as the mark model: the result goes out over EventBus under the findInspiration
 * tags.
 */
public class FindListModel extends BaseModel {
    public void search(String applicationNumber, String monitorObject, String window, String map, String email, String mobile, String s) {
        IndexRepository.getInstance().getInspiration(applicationNumber, monitorObject, window, map, email, mobile, s, new Subscriber<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The tag must match FindListPresenter's subscriber; the error is sent as text.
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
