package com.telmelor.spacethreefaculty.app.patent.patentdetials;

import com.hjq.toast.ToastUtils;
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils;

import rx.Subscriber;

/**
 * On a successful post, clears the input, hides the keyboard and reloads the list; otherwise says
 * the comment was not posted.
 */
class CommentPostCallback extends Subscriber<String> {

    final CommentEditorActionListener listener;

    CommentPostCallback(CommentEditorActionListener commentEditorActionListener) {
        this.listener=commentEditorActionListener;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.show("评论失败");
    }

    @Override
    public void onNext(String s) {
        LogUtils.v(s);
        // Success is detected by substring, so the server's exact spacing of "success":true
        // matters.
        if (s.contains("success\":true")) {
            listener.activity.commentEdit.setText("");
            listener.activity.hideKeyboard(listener.layout.getWindowToken());
            listener.activity.loadComments();
        } else {
            ToastUtils.show("评论失败");
        }
    }
}
