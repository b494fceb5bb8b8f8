// Stand-in for FlycoTabLayout (com.flyco.tablayout), written for this project:
// b() = onTabSelect (another tab tapped), a() = onTabReselect (the current tab tapped again).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void b(int position);

    void a(int position);
}
