// Stand-in for SpringView (com.liaoinstan.springview), written for this project: the density helper
// (DensityUtil) under the obfuscated name the app uses; a() is dip2px.
package com.liaoinstan.springview.b;

import android.content.Context;

public class a_2 {
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
