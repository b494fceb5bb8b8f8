package com.telmelor.spacethreefaculty.lib.base.widget;

import android.app.Activity;
import android.widget.ImageView;

import com.telmelor.spacethreefaculty.lib.base.util.ImageLoader;

/**
 * How the image picker shows a picked or taken image file: through ImageLoader, decoded for the
 * thumbnail size the picker asks for.
 */
public class ImagePickerLoader implements com.lzy.imagepicker.loader.ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        ImageLoader.load(activity, imageView, path, width, height);
    }
}
