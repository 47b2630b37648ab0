/*
 * Builds the shared Device. It instantiates MIDPDevice, then reads a properties file from the
 * library's resources when they are available, or else from the activity's assets. It passes those
 * properties to the device's onCreate and publishes the result in the static device field that the
 * other managers read.
 */
package com.telrazo.work.core;

import android.app.Activity;
import android.content.res.Resources;

import com.telrazo.work.plugin.Device;
import com.telrazo.work.plugin.device.MIDPDevice;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class DeviceManager {

    public static final String LOG_TAG = "DeviceManager";
    private static String targetDevice;
    public static final String MIDP = "MIDPDevice";
    /**
     * Set only by loadDevice; JavaApplicationManager and OptionMenuManager dereference it
     * directly, so loadDevice must run first.
     */
    public static Device device;

    public static final Device loadDevice(Activity activity) {
        if (targetDevice == null) {
            targetDevice = MIDP;
        }

        try {
            device = MIDPDevice.class.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        Properties device_properties = new Properties();
        try {
            InputStream is = null;
            Resources res = YCActivity.getLibResource();
            // The library Resources take priority, and the activity's own assets are the fallback.
            if (res != null) {
                is = YCActivity.getLibResource().getAssets().open("bin/ddata.png");
            } else {
                is = activity.getAssets().open("bin/ddata.png");
            }
            if (is != null) {
                device_properties.load(is);
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        device.onCreate(device_properties);
        return device;
    }

    public static final void setTargetDevice(String targetDevice) {
        DeviceManager.targetDevice = targetDevice;
    }


}
