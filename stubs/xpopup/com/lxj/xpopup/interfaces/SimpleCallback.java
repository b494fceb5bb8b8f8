// Stand-in for XPopup (com.lxj.xpopup), written for this project: the popup callback.
// onCreated() runs once the popup's content exists ; onDismiss() after it closes.
package com.lxj.xpopup.interfaces;

public class SimpleCallback {
    public void onCreated() {
    }

    public void onDismiss() {
    }
}
