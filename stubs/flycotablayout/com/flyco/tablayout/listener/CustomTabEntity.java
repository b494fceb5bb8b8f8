// Stand-in for FlycoTabLayout (com.flyco.tablayout), written for this project: one tab's data,
// its title and its selected and unselected icons.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
