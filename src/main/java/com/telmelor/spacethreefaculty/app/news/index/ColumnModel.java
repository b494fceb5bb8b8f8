/*
 * Requests the column list through the shared NewsClient. It then posts the result on the default
 * EventBus as a string, tagged as success or failure, so a subscriber elsewhere gets it without
 * holding a callback.
 */
package com.telmelor.spacethreefaculty.app.news.index;

import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseModel;

import org.simple.eventbus.EventBus;

import rx.Subscriber;

public class ColumnModel extends BaseModel {

    // Results reach ColumnPresenter through the EventBus tags below.
    public void fetchAllColumns(String token,String secretKey){
        NewsClient.getInstance().findAllColumns(token, secretKey, new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only the exception's toString text is posted, so listeners receive a message
                // string rather than the Throwable itself.
                EventBus.getDefault().post(e.toString(),"getAllColumnFail");
            }

            @Override
            public void onNext(String s) {
                EventBus.getDefault().post(s,"getAllColumnSuccess");
            }
        });
    }
}
