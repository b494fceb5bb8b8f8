// Stand-in for FlycoTabLayout (com.flyco.tablayout), written for this project: the tab entity type
// under the obfuscated name the app's TabEntity implements.
package com.flyco.tablayout.b;

import com.flyco.tablayout.listener.CustomTabEntity;

public interface a_2 extends CustomTabEntity {
}
