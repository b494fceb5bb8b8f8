// Stand-in for XPopup (com.lxj.xpopup), written for this project: what the image viewer uses to put
// the image at `position` (its url/path object) into an ImageView.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);
}
