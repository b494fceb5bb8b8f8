// Stand-in for XPopup (com.lxj.xpopup), written for this project: the popup animator type. The
// stand-in does not animate; the type only exists for getPopupAnimator().
package com.lxj.xpopup.animator;

public abstract class PopupAnimator {
}
