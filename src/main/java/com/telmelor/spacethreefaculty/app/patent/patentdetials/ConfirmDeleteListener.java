package com.telmelor.spacethreefaculty.app.patent.patentdetials;

import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;

/**
 * Sends the delete request for the comment id stored in patentName.
 */
class ConfirmDeleteListener implements com.lxj.xpopup.interfaces.OnConfirmListener {
    final DeleteClickListener deleteClickListener;

    ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener=deleteClickListener;
    }

    @Override
    public void onConfirm() {
        // The comment is the one bound when the row was drawn, even if the list changed since.
        IndexRepository.getInstance().deleteComment(deleteClickListener.comment.getId(), AccountUtils.getToken(deleteClickListener.adapter.context), AccountUtils.getUserId(deleteClickListener.adapter.context), new DeleteResultCallback(this));
    }
}
