/*
 * Links the creativity mark screen to its model: createMark delegates to the model, and the two
 * tagged handlers pass success or error text to the view. The handlers fire only while this
 * presenter is registered with the EventBus, and their tags must match CreativityMarkModel's.
 */
package com.telmelor.spacethreefaculty.app.patent.creativitymark;

import com.telmelor.spacethreefaculty.lib.base.mvpbase.Contracts;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BasePresenter;

import org.simple.eventbus.Subscriber;

public class CreativityMarkPresenter extends BasePresenter<CreativityMarkModel, CreativityMarkView> implements Contracts.ActivityContract {
    public void createMark(String industry, String problem, String means, String count, String token, String secretKey) {
        model.createMark(industry, problem, means, count, token, secretKey);
    }

    @Subscriber(tag = "CreatMarkSuccess")
    private void CreatMarkSuccess(String result) {
        getView().showMarkResult(result);
    }

    @Subscriber(tag = "CreatMarkError")
    private void CreatMarkError(String result) {
        getView().showMarkError(result);
    }
}
