// Stand-in for UltimateBar 2.x (com.github.zackratos.ultimatebar), written for this project, under
// the obfuscated names the app uses. i() (newColorBuilder): solid status bar colour, optionally the
// navigation bar colour too. l() (newImmersionBuilder): transparent status bar with the content drawn
// beneath it, optionally the navigation bar too. a() (apply) changes the activity's window.
package com.github.zackratos.ultimatebar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class b_2 {
    private final Activity activity;
    private final boolean immersion;
    private final int statusColor;
    private final boolean applyNav;
    private final int navColor;

    private b_2(Activity activity, boolean immersion, int statusColor, boolean applyNav, int navColor) {
        this.activity = activity;
        this.immersion = immersion;
        this.statusColor = statusColor;
        this.applyNav = applyNav;
        this.navColor = navColor;
    }

    /** newColorBuilder */
    public static ColorBuilder i() {
        return new ColorBuilder();
    }

    /** newImmersionBuilder */
    public static ImmersionBuilder l() {
        return new ImmersionBuilder();
    }

    /** apply */
    public void a() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
        if (applyNav) {
            window.setNavigationBarColor(navColor);
        }
        if (immersion) {
            View decor = window.getDecorView();
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (applyNav) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
        }
    }

    /** ColorBuilder */
    public static class ColorBuilder {
        private int statusColor = Color.BLACK;
        private boolean applyNav;
        private int navColor = Color.BLACK;

        /** statusColor */
        public ColorBuilder j(int color) {
            statusColor = color;
            return this;
        }

        /** applyNav */
        public ColorBuilder f(boolean applyNav) {
            this.applyNav = applyNav;
            return this;
        }

        /** navColor */
        public ColorBuilder h(int color) {
            navColor = color;
            return this;
        }

        /** build */
        public b_2 g(Activity activity) {
            return new b_2(activity, false, statusColor, applyNav, navColor);
        }
    }

    /** ImmersionBuilder */
    public static class ImmersionBuilder {
        private boolean applyNav;

        /** applyNav */
        public ImmersionBuilder b(boolean applyNav) {
            this.applyNav = applyNav;
            return this;
        }

        /** build */
        public b_2 c(Activity activity) {
            return new b_2(activity, true, Color.TRANSPARENT, applyNav, Color.TRANSPARENT);
        }
    }
}
