/*
 * Wraps three repository calls for the patent detail screen: loading a patent, mailing its PDF,
 * and removing it from the user's collection. Each reply becomes an EventBus post instead of a
 * return value. A success posts the reply string under a "...Success" tag. A failure posts the
 * exception's text under the matching "...Error" tag. Listeners therefore subscribe by tag, and
 * completion is ignored in all three calls.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials;

import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseModel;
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils;

import rx.Subscriber;

import org.simple.eventbus.EventBus;

public class PatentDetailModel extends BaseModel {
    /**
     * Returns nothing; the result reaches the screen only through the "loadPatentSuccess" and
     * "loadPatentError" tags.
     */
    public void loadPatent(String patentNumber, String token, String secretKey) {
        IndexRepository.getInstance().showDetail(patentNumber, token, secretKey, new Subscriber<String>() {
            @Override
            public void onCompleted() {}
            @Override
            public void onError(Throwable e) {
                // Posts e.toString(), which gives the class name plus message, rather than the
                // Throwable, so both tags carry a String.
                EventBus.getDefault().post(e.toString(), "loadPatentError");
            }
            @Override
            public void onNext(String patentDetail) {
                EventBus.getDefault().post(patentDetail, "loadPatentSuccess");
            }
        });
    }
    public void sendPdf(String patentNumber, String publishYear, String email, String token, String secretKey) {
        IndexRepository.getInstance().sendPdf(patentNumber, publishYear, email, token, secretKey, new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(e.toString(), "sendPdfError");
            }
            @Override
            public void onNext(String pdfSuccess) {
                EventBus.getDefault().post(pdfSuccess, "sendPdfSuccess");
                LogUtils.v(pdfSuccess);
            }
        });
    }
    public void cancelCollectPatent(String patentNumber, String token, String secretKey) {
        IndexRepository.getInstance().deleteCollect(patentNumber, token, secretKey, new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                // The tags are spelled "cancle..." and a subscriber must use that exact spelling
                // to receive these posts.
                EventBus.getDefault().post(e.toString(), "cancleCollectPatentError");
            }
            @Override
            public void onNext(String cancelPatentResult) {
                EventBus.getDefault().post(cancelPatentResult, "cancleCollectPatentSuccess");
            }
        });
    }
}
