// Stand-in for XPopup (com.lxj.xpopup), written for this project: the popup base. The popup is a
// FrameLayout that show() puts into a plain android.app.Dialog; dismiss() dismisses it, isShow()
// tells whether it is showing. getImplLayoutId() is inflated into the popup the first time it is
// shown, then onCreate() and the builder's callback onCreated() run.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class BasePopupView extends FrameLayout {
    private boolean dismissOnBack = true;
    private boolean dismissOnOutside = true;
    private boolean autoDismiss = true;
    private View atView;
    private SimpleCallback callback;
    private boolean created;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    /** Called by XPopup.Builder to hand over its settings. */
    public void applyOptions(boolean dismissOnBack, boolean dismissOnOutside, boolean autoDismiss,
                             View atView, SimpleCallback callback) {
        this.dismissOnBack = dismissOnBack;
        this.dismissOnOutside = dismissOnOutside;
        this.autoDismiss = autoDismiss;
        this.atView = atView;
        this.callback = callback;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** 0 = default size; any other value (including MATCH_PARENT) is used as the window width. */
    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    /** The content exists (getImplLayoutId() has been inflated). */
    protected void onCreate() {
    }

    /** Whether confirm/select clicks close the popup (Builder.autoDismiss). */
    protected boolean isAutoDismiss() {
        return autoDismiss;
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            int layout = getImplLayoutId();
            if (layout != 0) {
                LayoutInflater.from(getContext()).inflate(layout, this, true);
            }
            onCreate();
            if (callback != null) {
                callback.onCreated();
            }
        }
        if (dialog == null) {
            dialog = createDialog();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    private Dialog createDialog() {
        Dialog d = new Dialog(getContext()) {
            @Override
            public void onBackPressed() {
                if (dismissOnBack) {
                    super.onBackPressed();
                }
            }
        };
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (getBackground() == null) {
            setBackground(roundRect(Color.WHITE, atView == null ? dp(getContext(), 8) : 0));
        }
        d.setContentView(this);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(dismissOnOutside);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        Window w = d.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = getPopupWidth() != 0 ? getPopupWidth()
                    : atView != null ? ViewGroup.LayoutParams.MATCH_PARENT
                    : getMaxWidth() > 0 ? getMaxWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = getPopupHeight() != 0 ? getPopupHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
            w.setLayout(width, height);
            if (atView != null) {
                int[] loc = new int[2];
                atView.getLocationOnScreen(loc);
                WindowManager.LayoutParams lp = w.getAttributes();
                lp.gravity = Gravity.TOP | Gravity.START;
                lp.x = 0;
                lp.y = loc[1] + atView.getHeight();
                w.setAttributes(lp);
                w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            }
        }
        return d;
    }

    // Small helpers for the stand-in's own programmatic popups.

    protected static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    protected static GradientDrawable roundRect(int color, float radius) {
        GradientDrawable g = new GradientDrawable();
        g.setColor(color);
        g.setCornerRadius(radius);
        return g;
    }

    protected static TextView label(Context context, CharSequence text, float sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        return tv;
    }
}
