/*
 * Bound service that fetches the shared manager on creation and hands its own instance to
 * in-process clients.
 */
package com.telrazo.work.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class YCService extends Service {

    private JavaApplicationManager jam;
    
    private final IBinder mBinder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        jam = JavaApplicationManager.getInstance();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * getService returns the object directly, so it works only for clients in the same process.
     */
    public class LocalBinder extends Binder {
        YCService getService() {
            return YCService.this;
        }
    }
}
