package com.telmelor.spacethreefaculty.lib.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Per-activity clean-up, run by BaseActivity.onDestroy.
 */
public class ActivityUtils {

    /**
     * The InputMethodManager fields that keep the last focused view (and with it the activity)
     * alive after the activity is destroyed. Names differ between Android versions; missing ones
     * are skipped.
     */
    private static final String[] IMM_VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};

    /**
     * Lets go of the references the system input method manager still holds to views of this
     * activity. Views of other activities are left alone. Safe for any activity.
     */
    public static void release(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm;
        try {
            imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (RuntimeException e) {
            return;
        }
        if (imm == null) {
            return;
        }
        for (String name : IMM_VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && belongsTo(((View) value).getContext(), activity)) {
                    field.set(imm, null);
                }
            } catch (Throwable e) {
                // the field does not exist or may not be touched on this Android version
            }
        }
    }

    /**
     * Whether the context is the activity or wraps it (views of AppCompat screens often get a
     * ContextThemeWrapper around the activity).
     */
    private static boolean belongsTo(Context context, Activity activity) {
        while (context != null) {
            if (context == activity) {
                return true;
            }
            if (!(context instanceof ContextWrapper)) {
                return false;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return false;
            }
            context = base;
        }
        return false;
    }
}
