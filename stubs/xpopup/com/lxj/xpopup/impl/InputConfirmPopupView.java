// Stand-in for XPopup (com.lxj.xpopup), written for this project: the confirm popup with an input
// box. inputContent is the text put in the box; it may also be set right after show(), as the
// app does, and is then filled in once the main looper runs. Confirm passes the box's text on.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView extends ConfirmPopupView {
    /** The text the input box starts with. */
    public String inputContent;
    private final OnInputConfirmListener inputListener;
    private EditText input;
    private String applied;

    public InputConfirmPopupView(Context context, String title, String content, OnInputConfirmListener listener) {
        super(context, title, content, null);
        this.inputListener = listener;
    }

    @Override
    protected EditText createInput() {
        input = new EditText(getContext());
        input.setHint(content);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        applyInputContent();
        return input;
    }

    private void applyInputContent() {
        if (input != null && inputContent != null && !inputContent.equals(applied)) {
            applied = inputContent;
            input.setText(inputContent);
            input.setSelection(input.length());
        }
    }

    @Override
    public BasePopupView show() {
        super.show();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                applyInputContent();
            }
        });
        return this;
    }

    @Override
    protected void onConfirmClick() {
        if (inputListener != null) {
            inputListener.onConfirm(input == null ? "" : input.getText().toString().trim());
        }
    }
}
