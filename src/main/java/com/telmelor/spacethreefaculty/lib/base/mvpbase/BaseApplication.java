/*
 * Application class that keeps a process-wide instance and the list of live activities that
 * BaseActivity adds on create and removes on destroy.
 */
package com.telmelor.spacethreefaculty.lib.base.mvpbase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {

    private List<Activity> activities;

    private com.squareup.leakcanary.RefWatcher refWatcher;

    private static BaseApplication instance;

    public static com.squareup.leakcanary.RefWatcher getRefWatcher(Context context) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    /**
     * Null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity act) {
        // Ignores an activity already listed, so repeated calls keep a single entry.
        if (!activities.contains(act)) {
            activities.add(act);
        }
    }

    public void finishAll() {
        for (Activity act : activities) {
            // Only calls finish; each activity leaves the list later through its own onDestroy.
            act.finish();
        }
    }

    public void removeActivity(Activity act) {
        if (activities.contains(act)) {
            // Removing before finishing means a second call for the same activity does nothing.
            activities.remove(act);
            act.finish();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        activities = new ArrayList<>();

        if (com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
    }

}
