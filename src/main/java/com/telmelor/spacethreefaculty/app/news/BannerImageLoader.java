/*
 * Adapts the banner library's image loader: each banner item is cast to a String path and passed
 * to the app's ImageLoader.
 */
package com.telmelor.spacethreefaculty.app.news;

import android.content.Context;
import android.widget.ImageView;

import com.telmelor.spacethreefaculty.lib.base.util.ImageLoader;

/**
 * 说明：轮播图片加载器
 */
public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        ImageLoader.load(context, imageView, (String) path);

    }

}
