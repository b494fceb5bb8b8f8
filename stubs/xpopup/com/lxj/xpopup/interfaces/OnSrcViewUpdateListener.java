// Stand-in for XPopup (com.lxj.xpopup), written for this project: told the position whenever the
// image viewer changes page.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
