/*
 * Reads the feedback box when the title's right button is tapped, drops empty input, and posts the
 * text with the stored token and secret key through IndexRepository.
 */
package com.telmelor.spacethreefaculty.app.mine;

import android.os.Bundle;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseActivity;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.widget.TitleLayout;

import rx.Subscriber;

/**
 * Sends the typed feedback (the title's right button) and says whether the server took it; the
 * screen closes once it did.
 */
public class FeedBackActivity extends BaseActivity {
    private EditText feedbackEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        feedbackEdit = findViewById(R.id.feedback_edit);
        TitleLayout title = findViewById(R.id.feedback_title);
        title.setRightClickListener(v -> submitFeedback());
    }

    private void submitFeedback() {
        // Trimmed first, so input of spaces only counts as empty and is never sent.
        String feedback = feedbackEdit.getText().toString().trim();
        if (feedback.isEmpty()) {
            ToastUtils.show("反馈内容不能为空");
            return;
        }
        IndexRepository.getInstance().submitFeedback(feedback, AccountUtils.getToken(context), AccountUtils.getSecretKey(context), new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On a network error the screen stays open with the text kept, so the same
                // feedback can be sent again.
                ToastUtils.show(getString(R.string.NetError));
            }

            @Override
            public void onNext(String s) {
                // Success is found by the exact text success":true in the raw answer; any other
                // answer leaves the screen open.
                if (s.contains("success\":true")) {
                    ToastUtils.show("反馈已提交，感谢您的意见");
                    finish();
                } else {
                    ToastUtils.show("提交失败");
                }
            }
        });
    }
}
