// Stand-in for XPopup (com.lxj.xpopup), written for this project: only the Builder members the app
// calls, under the names the app's build uses. Popups are shown in a plain android.app.Dialog.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.d.c_2;
import com.lxj.xpopup.d.h;
import com.lxj.xpopup.impl.CenterListPopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean dismissOnBack = true;
        private boolean dismissOnOutside = true;
        private boolean autoDismiss = true;
        private View atView;
        private h callback;

        public Builder(Context context) {
            this.context = context;
        }

        /** dismissOnBackPressed */
        public Builder D(Boolean value) {
            dismissOnBack = value == null || value;
            return this;
        }

        /** dismissOnTouchOutside */
        public Builder E(Boolean value) {
            dismissOnOutside = value == null || value;
            return this;
        }

        /** autoDismiss: close the popup after a confirm/select click. */
        public Builder A(Boolean value) {
            autoDismiss = value == null || value;
            return this;
        }

        /** atView: show the popup right below this view. */
        public Builder z(View view) {
            atView = view;
            return this;
        }

        /** setPopupCallback */
        public Builder S(h callback) {
            this.callback = callback;
            return this;
        }

        /** asCustom */
        public BasePopupView o(BasePopupView popup) {
            popup.applyOptions(dismissOnBack, dismissOnOutside, autoDismiss, atView, callback);
            return popup;
        }

        /** asConfirm */
        public ConfirmPopupView l(String title, String content, c_2 confirmListener) {
            return (ConfirmPopupView) o(new ConfirmPopupView(context, title, content, confirmListener));
        }

        /** asCenterList */
        public CenterListPopupView i(String title, String[] items, OnSelectListener listener) {
            return (CenterListPopupView) o(new CenterListPopupView(context, title, items, listener));
        }

        /** asInputConfirm */
        public InputConfirmPopupView t(String title, String content, OnInputConfirmListener listener) {
            return (InputConfirmPopupView) o(new InputConfirmPopupView(context, title, content, listener));
        }

        /** asImageViewer */
        public ImageViewerPopupView p(ImageView srcView, int currentPosition, List<Object> urls,
                                      OnSrcViewUpdateListener listener, XPopupImageLoader loader) {
            return (ImageViewerPopupView) o(new ImageViewerPopupView(context, currentPosition, urls, listener, loader));
        }
    }
}
