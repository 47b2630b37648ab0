/*
 * Binds YCService as soon as the application process is created and holds the bound instance while
 * it is connected. Unbinding happens in onTerminate.
 */
package com.telrazo.work.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class YCApplication extends Application {

    public static final String LOG_TAG = "DroidLibApplication";
    
    /**
     * Null until the asynchronous bind completes and again after a disconnect.
     */
    private YCService joylibService;
    
    private ServiceConnection jamServiceConnection  = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
	        joylibService = null;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
	        joylibService = ((YCService.LocalBinder)service).getService();
		}
	};

    @Override
    public void onCreate() {
        super.onCreate();
        // BIND_AUTO_CREATE starts the service if it is not already running.
        bindService(new Intent(this, YCService.class), jamServiceConnection, Context.BIND_AUTO_CREATE);
    }
    
    @Override
    public void onTerminate() {
        super.onTerminate();
        unbindService(jamServiceConnection);
    }
    
    
}
