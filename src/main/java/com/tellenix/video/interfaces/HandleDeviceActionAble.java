package com.tellenix.video.interfaces;

/**
 * Reactions to what happens to the app and the device.
 */
public interface HandleDeviceActionAble {

    void handleAppCrash();

    void handleAppExit();

    void handleWifiLost();

    void handleWifiResume();
}
