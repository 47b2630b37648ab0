/*
 * Plug-in hooks for an optional feature: it is created with the Activity, then told of resume,
 * stop, events and destroy.
 */
package com.telrazo.work.plugin;

import android.app.Activity;

public interface Feature {

    String getName();

    void onCreate(Activity activity);

    void onDestroy();

    void onEvent(int eventId, Object obj);

    void onResume();

    void onStop();
}
