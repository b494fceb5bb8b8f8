// Stand-in for XPopup (com.lxj.xpopup), written for this project: the popup callback
// (SimpleCallback). a() runs once the popup's content exists (onCreated); onDismiss() after it closes.
package com.lxj.xpopup.d;

public class h {
    public void a() {
    }

    public void onDismiss() {
    }
}
