// Stand-in for SpringView (com.liaoinstan.springview), written for this project: the density helper.
package com.liaoinstan.springview.utils;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
