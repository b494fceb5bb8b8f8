package com.telmelor.spacethreefaculty.app.patent.patentdetials.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * Tab item for the tab layout: its title, selected icon and unselected icon.
 */
public class TabEntity implements CustomTabEntity {
    public String title;
    public int selectedIcon;
    public int unselectedIcon;

    /**
     * The icon values are kept as given; nothing checks them.
     */
    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override public String getTabTitle() {
        return title;
    }

    @Override public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
