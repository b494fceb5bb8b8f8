// Stand-in for XPopup (com.lxj.xpopup), written for this project: the confirm listener
// (OnConfirmListener) under the obfuscated name the app uses; a() is onConfirm().
package com.lxj.xpopup.d;

public interface c_2 {
    void a();
}
