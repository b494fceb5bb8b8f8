// Stand-in for ToastUtils (com.hjq.toast), written for this project: show(text) shows a real
// android.widget.Toast, from any thread. init(Application) sets the context; without it the
// current Application is looked up.
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {
    private static Context context;

    private ToastUtils() {
    }

    public static void init(Application application) {
        context = application;
    }

    public static void show(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        Context c = context != null ? context : currentApplication();
        if (c != null) {
            Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
        }
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
