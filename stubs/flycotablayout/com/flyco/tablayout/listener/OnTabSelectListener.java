// Stand-in for FlycoTabLayout (com.flyco.tablayout), written for this project:
// onTabSelect (another tab tapped), onTabReselect (the current tab tapped again).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
