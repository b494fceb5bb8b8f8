// Stand-in for ImagePicker (com.lzy.imagepicker), written for this project: only the crop-shape
// setting the app passes (the stand-in does not crop).
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style { RECTANGLE }
}
