/*
 * Sends the six strings unchanged to IndexRepository.markPatent and reports the outcome on the
 * default EventBus. Each emitted String is posted under the tag CreatMarkSuccess, and a failure's
 * toString() under CreatMarkError, where CreativityMarkPresenter picks them up.
 */
package com.telmelor.spacethreefaculty.app.patent.creativitymark;

import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseModel;

import rx.Subscriber;

import org.simple.eventbus.EventBus;

public class CreativityMarkModel extends BaseModel {
    public void createMark(String industry, String problem, String means, String count, String token, String secretKey) {
        IndexRepository.getInstance().markPatent(industry, problem, means, count, token, secretKey, new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(e.toString(), "CreatMarkError");
            }

            @Override
            public void onNext(String s) {
                EventBus.getDefault().post(s, "CreatMarkSuccess");
            }
        });
    }
}
