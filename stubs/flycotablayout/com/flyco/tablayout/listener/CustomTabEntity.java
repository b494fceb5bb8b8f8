// Stand-in for FlycoTabLayout (com.flyco.tablayout), written for this project: one tab's data,
// under the names the app's build uses: b() title, a() selected icon, c() unselected icon.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String b();

    int a();

    int c();
}
