// Stand-in for XPopup (com.lxj.xpopup), written for this project: the cancel listener
// (OnCancelListener) under the obfuscated name the app uses.
package com.lxj.xpopup.d;

public interface a_2 {
    void onCancel();
}
