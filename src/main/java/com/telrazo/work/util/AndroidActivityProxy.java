/*
 * Lets the runtime reach the hosting Activity without depending on its class. It swaps the content
 * view, exits, shows toasts, reads manifest meta-data, and hands out system services and the
 * Handler. MIDPDevice relies on changeContentView and getActivity for display and assets.
 */
package com.telrazo.work.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

/**
 * What the runtime needs from the hosting Activity.
 */
public interface AndroidActivityProxy {

    void initActivity();

    void initJAM();

    void showAbout();

    void changeContentView(View view);

    void showExit();

    void safeExit();

    Activity getActivity();

    AudioManager getAudioManager();

    TelephonyManager getTelephonyManager();

    NotificationManager getNotificationManager();

    void registerEditText(EditText editText);

    String getManifestMetaValue(String metakey);

    LocationManager getLocationManager();

    void makeToast(String text, int duration);

    ConnectivityManager getConnectivityManager();

    View getCurrentView();

    Handler getHandler();

    int getManifestMetaIntValue(String metakey);

    void forceRefreshWindow();
}
