/*
 * Builds its views in code when the popup's onCreate runs. Each text setter stores its value and
 * calls bind, which writes into the views only once they exist, and onCreate calls bind again at
 * its end. Setters therefore work both before and after the popup is shown. The button listeners
 * are read at tap time rather than copied into the views.
 */
package com.telmelor.spacethreefaculty.lib.base.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * A confirm popup whose content may hold clickable links (the privacy consent on the splash
 * screen): title, content, then a cancel and a confirm button. Set everything, then show it with
 * new XPopup.Builder(context).asCustom(popup).show(). Either button closes the popup before its listener
 * runs.
 */
public class ConfirmPopupViewUtil extends CenterPopupView {

    private String title;
    private CharSequence content;
    /**
     * Default button labels, kept unless setConfirmText or setCancelText replaces them.
     */
    private String confirmText = "确定";
    private String cancelText = "取消";
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;

    /**
     * All four views stay null until onCreate, and bind treats a null titleView as "not built
     * yet".
     */
    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;
    private TextView cancelView;

    public ConfirmPopupViewUtil(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        this.title = title;
        bind();
    }

    /**
     * Spans in the content stay live: ClickableSpans react to taps.
     */
    public void setContent(CharSequence content) {
        this.content = content;
        bind();
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        bind();
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        bind();
    }

    /**
     * Either listener may be null; that button then only dismisses the popup. The click handlers
     * read these fields when tapped, so a later call here still takes effect.
     */
    public void setListeners(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    /**
     * onCreate of the popup: builds the content.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        Context c = getContext();
        // dp2px rounds dp times density, so at density 2.0 this is 20 * 2 + 0.5 = 40.5, giving 40
        // px.
        int pad = AppInitializer.dp2px(c, 20);
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        // Only 8dp at the bottom, because each button below already adds 12dp of its own padding.
        box.setPadding(pad, pad, pad, AppInitializer.dp2px(c, 8));

        titleView = new TextView(c);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        box.addView(titleView);

        contentView = new TextView(c);
        contentView.setTextSize(15);
        contentView.setTextColor(Color.parseColor("#666666"));
        // Adds 4dp of extra space between content lines; the multiplier 1 leaves normal spacing
        // otherwise.
        contentView.setLineSpacing(AppInitializer.dp2px(c, 4), 1f);
        contentView.setPadding(0, AppInitializer.dp2px(c, 12), 0, 0);
        // Without this ClickableSpans are drawn but do not react.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod highlights the tapped span; a transparent color hides that background
        // flash.
        contentView.setHighlightColor(Color.TRANSPARENT);
        box.addView(contentView);

        LinearLayout buttons = new LinearLayout(c);
        buttons.setPadding(0, AppInitializer.dp2px(c, 12), 0, 0);
        cancelView = button(c, Color.parseColor("#666666"));
        confirmView = button(c, Color.parseColor("#29A9FB"));
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        // A width of 0 with weight 1 for both buttons gives each half the row, with cancel on the
        // left and confirm on the right.
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        box.addView(buttons);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Applies any title, content or labels set before the views existed.
        bind();
    }

    /**
     * Puts the current texts into the views once they exist.
     */
    private void bind() {
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        // A null or empty title is hidden, so the content starts at the top of the box.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        contentView.setText(content);
        confirmView.setText(confirmText);
        cancelView.setText(cancelText);
    }

    /**
     * Buttons are plain text views with no background; the 12dp padding on every side makes the
     * tap area larger than the label.
     */
    private static TextView button(Context c, int color) {
        TextView b = new TextView(c);
        b.setTextSize(16);
        b.setTextColor(color);
        b.setGravity(Gravity.CENTER);
        int p = AppInitializer.dp2px(c, 12);
        b.setPadding(p, p, p, p);
        return b;
    }
}
