// Stand-in for AndroidEventBus (org.simple.eventbus), written for this project: where a subscriber
// runs. MAIN: on the main thread.
package org.simple.eventbus;

public enum ThreadMode {
    MAIN
}
