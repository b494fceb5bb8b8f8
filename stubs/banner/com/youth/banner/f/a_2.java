// Stand-in for youth Banner (com.youth.banner), written for this project: the image-loader base
// (ImageLoader) that the app's BannerImageLoader extends; a0() (displayImage) puts the image at
// `path` into the ImageView. Banner (beside it) shows pages through it.
package com.youth.banner.f;

import android.content.Context;
import android.widget.ImageView;

public abstract class a_2 {
    public abstract void a0(Context context, Object path, ImageView imageView);
}
