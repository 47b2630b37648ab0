/*
 * Implements Device for MIDP with one static current Displayable that all instances share.
 * setCurrent puts the new Displayable's view into the activity and moves the shown state from the
 * old one to the new one. hideNotify and showNotify pass the app's pause and resume on to it.
 * getResourceAsStream opens assets after dropping the leading slash.
 */
package com.telrazo.work.plugin.device;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.telrazo.work.core.JavaApplicationManager;
import com.telrazo.work.core.YCActivity;
import com.telrazo.work.plugin.Device;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * The MIDP device: holds the current Displayable, puts its view on screen and serves the
 * application's resources from the assets.
 */
public class MIDPDevice implements Device {

    private static Displayable current;

    /**
     * Makes d current: its view becomes the activity's content, the old one is hidden and d is
     * shown.
     */
    public static void setCurrent(Displayable d) {
        Displayable old = current;
        // Setting the same Displayable again returns at once, so it is not hidden, re-shown or set
        // as content again.
        if (old == d) {
            return;
        }
        current = d;
        // The content view changes before the shown flags do: the old Displayable is hidden and
        // the new one shown only after its view is in place.
        JavaApplicationManager.getInstance().getAndroidActivityProxy().changeContentView(d.getView());
        if (old != null) {
            old.setShown(false);
        }
        d.setShown(true);
    }

    @Override
    public void onCreate(Properties properties) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onGC() {
        System.gc();
    }

    @Override
    public Displayable getCurrentDisplayable() {
        return current;
    }

    @Override
    public void hideNotify() {
        if (current != null) {
            current.setShown(false);
        }
    }

    @Override
    public void showNotify() {
        if (current != null) {
            current.setShown(true);
        }
    }

    @Override
    public void commandAction(Command command) {
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        if (name.startsWith("/")) {
            // Asset paths have no leading slash, so "/bin/x.png" becomes "bin/x.png".
            name = name.substring(1);
        }
        // The library's own assets take priority, as in DeviceManager.
        Resources res = YCActivity.getLibResource();
        AssetManager assets = res != null ? res.getAssets()
                : JavaApplicationManager.getInstance().getAndroidActivityProxy().getActivity().getAssets();
        try {
            // A missing asset throws IOException, which becomes null as the Device contract asks.
            return assets.open(name);
        } catch (IOException e) {
            return null;
        }
    }
}
