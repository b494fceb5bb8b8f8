// Stand-in for youth Banner (com.youth.banner), written for this project: the image-loader base
// (ImageLoader) that the app's BannerImageLoader extends; displayImage() puts the image at
// `path` into the ImageView. Banner shows pages through it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
