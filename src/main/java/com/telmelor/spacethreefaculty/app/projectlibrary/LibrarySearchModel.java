/*
 * Fetches a library's saved data through IndexRepository and republishes the result on the default
 * EventBus: the reply string under the tag FINDLIB, or the error's text under FINDLIB_ERROR.
 * Callers learn the outcome only by subscribing to those tags.
 */
package com.telmelor.spacethreefaculty.app.projectlibrary;

import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseModel;

import rx.Subscriber;

import org.simple.eventbus.EventBus;

public class LibrarySearchModel extends BaseModel {
    public void findLibrary(String libFlag,String token,String secretKey){
        IndexRepository.getInstance().findAllDataByUserIdGslc(libFlag, token, secretKey, new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The error is posted as its toString text, not as the Throwable itself.
                EventBus.getDefault().post(e.toString(), "FINDLIB_ERROR");
            }

            @Override
            public void onNext(String s) {
                EventBus.getDefault().post(s,"FINDLIB");

            }
        });
    }
}
