// Stand-in for XPopup (com.lxj.xpopup), written for this project: the cancel listener.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
