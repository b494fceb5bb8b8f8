package com.telmelor.spacethreefaculty.app.patent.patentdetials;

import rx.Subscriber;

/**
 * Removes the row only when the reply contains the server's delete-success text.
 */
class DeleteResultCallback extends Subscriber<String> {

    final ConfirmDeleteListener confirmListener;

    DeleteResultCallback(ConfirmDeleteListener confirmListener) {
        this.confirmListener=confirmListener;
    }


    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(String s) {
        if (s.contains("删除成功"))
        {
            // Removal goes by the captured index, not by id.
            confirmListener.deleteClickListener.adapter.removeItem(confirmListener.deleteClickListener.position);
        }
    }

}
