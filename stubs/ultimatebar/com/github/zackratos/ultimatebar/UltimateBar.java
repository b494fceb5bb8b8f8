// Stand-in for UltimateBar 2.x (com.github.zackratos.ultimatebar), written for this project.
// newColorBuilder(): solid status bar colour, optionally the navigation bar colour too.
// newImmersionBuilder(): transparent status bar with the content drawn beneath it, optionally the
// navigation bar too. apply() changes the activity's window.
package com.github.zackratos.ultimatebar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class UltimateBar {
    private final Activity activity;
    private final boolean immersion;
    private final int statusColor;
    private final boolean applyNav;
    private final int navColor;

    private UltimateBar(Activity activity, boolean immersion, int statusColor, boolean applyNav, int navColor) {
        this.activity = activity;
        this.immersion = immersion;
        this.statusColor = statusColor;
        this.applyNav = applyNav;
        this.navColor = navColor;
    }

    public static ColorBuilder newColorBuilder() {
        return new ColorBuilder();
    }

    public static ImmersionBuilder newImmersionBuilder() {
        return new ImmersionBuilder();
    }

    public void apply() {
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

    public static class ColorBuilder {
        private int statusColor = Color.BLACK;
        private boolean applyNav;
        private int navColor = Color.BLACK;

        public ColorBuilder statusColor(int color) {
            statusColor = color;
            return this;
        }

        public ColorBuilder applyNav(boolean applyNav) {
            this.applyNav = applyNav;
            return this;
        }

        public ColorBuilder navColor(int color) {
            navColor = color;
            return this;
        }

        public UltimateBar build(Activity activity) {
            return new UltimateBar(activity, false, statusColor, applyNav, navColor);
        }
    }

    public static class ImmersionBuilder {
        private boolean applyNav;

        public ImmersionBuilder applyNav(boolean applyNav) {
            this.applyNav = applyNav;
            return this;
        }

        public UltimateBar build(Activity activity) {
            return new UltimateBar(activity, true, Color.TRANSPARENT, applyNav, Color.TRANSPARENT);
        }
    }
}
