/*
 * Posts the typed comment when the keyboard's send action or an Enter key fires on the comment
 * field. It reads the text and patent number from the activity and adds the stored token and user
 * id. The reply goes to CommentPostCallback, which reaches the activity and layout through this
 * listener.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.widget.TitleLayout;

class CommentEditorActionListener implements TextView.OnEditorActionListener {

    final PatentCommentActivity activity;
    final TitleLayout layout;


    CommentEditorActionListener(PatentCommentActivity activity, TitleLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Empty input and the key-up half of an Enter press are consumed without sending, so
            // the editor still treats the key as handled and one press posts once.
            if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN) && !TextUtils.isEmpty(activity.commentEdit.getText().toString())) {
                IndexRepository.getInstance()
                        .saveComment(activity.commentEdit.getText().toString(), activity.patentNumber,
                                AccountUtils.getToken(activity.context), AccountUtils.getUserId(activity.context), new CommentPostCallback(this));
            }
            // Returning true marks the action handled even when nothing was sent; any other action
            // returns false and gets the editor's default handling.
            return true;
        }
        return false;

    }


}
