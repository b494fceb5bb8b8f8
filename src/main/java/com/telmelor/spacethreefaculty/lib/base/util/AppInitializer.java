package com.telmelor.spacethreefaculty.lib.base.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseApplication;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.MvpManager;

/**
 * Process-wide setup that BaseActivity runs at the start of every onCreate (before
 * super.onCreate). Running it again is harmless.
 */
public class AppInitializer {

    /**
     * Gives the application to ToastUtils (which shows every toast through it) and to MvpManager
     * (which BasePresenter.attachView reads into BasePresenter.context). application may be null;
     * then the activity's application is used.
     */
    public static void init(Activity activity, BaseApplication application) {
        Application app = application != null ? application : activity.getApplication();
        if (app == null || MvpManager.getInstance().getContext() == app) {
            return;
        }
        ToastUtils.init(app);
        MvpManager.getInstance().setContext(app);
    }

    /**
     * dp to pixels for the context's screen density, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
