/*
 * Handles the server reply to a comment deletion and removes the row only when the reply reports
 * success.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials;

import com.hjq.toast.ToastUtils;

import rx.Subscriber;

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
        ToastUtils.show("删除失败");
    }

    @Override
    public void onNext(String s) {
        // Success is judged by the reply containing a fixed phrase; any other reply leaves the
        // list unchanged and shows no message.
        if (s.contains("删除成功"))
        {
            // Removal goes by the comment bound to the row, not by its index then.
            confirmListener.deleteClickListener.adapter.removeItem(confirmListener.deleteClickListener.comment);
        }
    }

}
