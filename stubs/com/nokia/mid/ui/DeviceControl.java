package com.nokia.mid.ui;

/**
 * Stand-in for the phone's back-light control (a device MicroEmulator does not have): it only keeps
 * the level it was last given.
 */
public class DeviceControl {
    public static int lightNumber;
    public static int lightLevel;

    public static void setLights(int num, int level) {
        lightNumber = num;
        lightLevel = level;
    }
}
