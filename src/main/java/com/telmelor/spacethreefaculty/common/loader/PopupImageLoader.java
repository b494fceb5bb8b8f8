/*
 * Feeds XPopup's large-image viewer through the app's ImageLoader; position is ignored and uri
 * must be a String, or the cast throws ClassCastException.
 */
package com.telmelor.spacethreefaculty.common.loader;

import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.telmelor.spacethreefaculty.lib.base.util.ImageLoader;

/**
 * 说明：大图浏览加载器
 */
public class PopupImageLoader implements XPopupImageLoader {

    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        ImageLoader.load(imageView.getContext(), imageView, (String) uri);
    }
}
