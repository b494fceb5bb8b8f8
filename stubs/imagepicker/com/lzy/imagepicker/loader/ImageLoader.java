// Stand-in for ImagePicker (com.lzy.imagepicker), written for this project: how the picker shows an
// image file (path) as a thumbnail of width x height pixels.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
