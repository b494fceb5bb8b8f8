/*
 * Asks the user to confirm deleting one comment row, then lets ConfirmDeleteListener send the
 * request.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials;

import android.view.View;

import com.lxj.xpopup.XPopup;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.model.CommentBean;

class DeleteClickListener implements View.OnClickListener {

    final CommentAdapter adapter;
    final int position;
    final CommentBean comment;

    DeleteClickListener(CommentAdapter adapter,int position) {
        this.adapter=adapter;
        this.position=position;
        // The bean is taken here, so the dialog and the later removal act on the comment this row
        // showed when it was bound.
        this.comment=adapter.comments.get(position);
    }

    @Override
    public void onClick(View v) {
        new XPopup.Builder(adapter.context).asConfirm("确认删除？", "", new ConfirmDeleteListener(this)).show();

    }



}
