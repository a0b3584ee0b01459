/*
 * Stand-in for the Nokia UI API's DeviceControl, a phone API this machine lacks: the member the
 * MIDlet calls, with no lights to set. Compiled for the build, tests and runs; not in the MIDlet JAR.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    private DeviceControl() {
    }

    /**
     * Sets light num to level (0 to 100); there are no lights here.
     */
    public static void setLights(int num, int level) {
    }
}
