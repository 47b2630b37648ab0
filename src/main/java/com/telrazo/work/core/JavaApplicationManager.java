/*
 * Singleton that drives the lifecycle of one MIDlet inside the Android activity.
 * requestMIDletLauncher reads META-INF/MANIFEST.MF from the assets. It splits MIDlet-n entries
 * into a name-to-class map and keeps every other key as an application property. It then launches
 * the only entry, or shows a chooser when there are several. Launching instantiates the class by
 * reflection and starts it. The pause, resume and destroy notifications update the paused and
 * destroyed flags so that each transition reaches the MIDlet and FeatureManager once. Displayables
 * and resources come from the static DeviceManager.device.
 */
package com.telrazo.work.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.telrazo.work.plugin.gcf.util.SMSRecvListener;
import com.telrazo.work.util.AndroidActivityProxy;
import com.telrazo.work.util.MIDletAccess;
import com.telrazo.work.util.PlatformRequestListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

public final class JavaApplicationManager {

    public static final String LOG_TAG = "JAM";

    /**
     * Class chosen by requestMIDletLauncher; the no-argument launchMIDlet reuses it, for example
     * after the chooser ran with auto launch off.
     */
    private String targetLaunchMIDletClass;

    /**
     * When false, choosing a MIDlet only records its class, and the caller must call
     * launchMIDlet() itself.
     */
    private boolean autoLaunch = true;

    private MIDletAccess currentMIDlet;
    private AndroidActivityProxy joylibActivity;
    private PlatformRequestListener platformRequestListener;
    private SMSRecvListener smsRecvListener;

    private static JavaApplicationManager jam;

    private boolean paused = false;
    /**
     * Starts true so notifyDestroyed does nothing until a launch succeeds.
     */
    private boolean destroyed = true;

    /**
     * Insertion-ordered, so the chooser lists MIDlets in manifest order; a repeated name keeps the
     * later class.
     */
    private Map<String, String> midlets = new LinkedHashMap<String, String>();
    /**
     * Manifest keys other than MIDlet-n, served by getAppProperty and extended by addAppProperty.
     */
    private Map<String, String> jad = new LinkedHashMap<String, String>();

    /**
     * One fixed 100-element array shared by every caller of getNullArray; it is never reallocated.
     */
    private static final int[] nullArray = new int[100];

    private JavaApplicationManager() {
    }

    public static final JavaApplicationManager getInstance() {
        if (jam == null) {
            jam = new JavaApplicationManager();
        }
        return jam;
    }

    public void requestMIDletLauncher() {
        try {

            InputStream is = joylibActivity.getActivity().getAssets().open("META-INF/MANIFEST.MF");

            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String line;

            while ((line = br.readLine()) != null) {
                line = line.trim();

                // Splits at the first colon only, so a value that contains colons stays whole.
                int pos = line.indexOf(':');
                if (pos > -1) {
                    String midletKey = line.substring(0, pos).trim();
                    String midletValue = line.substring(pos + 1).trim();

                    //MIDlet
                    if (Pattern.compile("\\bMIDlet-\\d").matcher(line).find()) {
                        int p1 = midletValue.indexOf(',');
                        int p2 = midletValue.lastIndexOf(',');
                        if (p1 > -1 && p2 > -1) {
                            String midletName = midletValue.substring(0, p1).trim();
                            String midletIcon = midletValue.substring(p1 + 1, p2).trim();
                            String midletClass = midletValue.substring(p2 + 1).trim();

                            midlets.put(midletName, midletClass);
                        }
                    } else {
                        jad.put(midletKey, midletValue);
                    }

                }
            }
            br.close();

            // Zero entries show a toast and stop, one entry is launched directly, and two or more
            // fall through to the chooser dialog.
            if (midlets.isEmpty()) {
                Toast.makeText(joylibActivity.getActivity(), "", Toast.LENGTH_LONG).show();
                return;
            } else if (midlets.size() == 1) {
                targetLaunchMIDletClass = (String) midlets.values().toArray()[0];
                if (isAutoLaunch()) {
                    launchMIDlet(targetLaunchMIDletClass);
                }
                return;
            }

            final String[] midletNames = new String[midlets.keySet().size()];
            midlets.keySet().toArray(midletNames);

            AlertDialog.Builder builder = new AlertDialog.Builder(joylibActivity.getActivity());
            builder.setTitle("");
            builder.setItems(midletNames, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // The item index follows midletNames, which was copied from the ordered key
                    // set, so it maps back to the chosen name.
                    targetLaunchMIDletClass = midlets.get(midletNames[item]);
                    if (isAutoLaunch()) {
                        launchMIDlet(targetLaunchMIDletClass);
                    }
                }
            });
            builder.create().show();
        } catch (IOException e) {
            joylibActivity.makeToast("", 2000);
        }
    }

    public void launchMIDlet() {
        if (targetLaunchMIDletClass != null) {
            launchMIDlet(targetLaunchMIDletClass);
        } else {
            Log.w(LOG_TAG, "Target launch MIDlet is null.");
        }
    }

    /**
     * Any exception while loading or constructing the class ends with a toast and leaves destroyed
     * unchanged. On success, event 10 goes out with the raw MIDlet before startMIDlet sends event
     * 11.
     */
    private void launchMIDlet(String midletClass) {
        try {
            // create / instantiate new MIDlet
            MIDlet midlet = (MIDlet) Class.forName(midletClass).newInstance();
            this.currentMIDlet = midlet.getMidletAccess();
            FeatureManager.onEvent(10, midlet);
            this.destroyed = false;
        } catch (Exception e) {
            joylibActivity.makeToast("", Toast.LENGTH_SHORT);
            return;
        }

        this.startMIDlet(currentMIDlet);

    }

    /**
     * The class argument is ignored; every lookup goes through the current device.
     */
    public static InputStream getResourceAsStream(Class orig, String filename) throws IOException {
        return DeviceManager.device.getResourceAsStream(filename);
    }

    public static int[] getNullArray() {
        return nullArray;
    }

    public static final void notifyGC() {
        DeviceManager.device.onGC();
    }

    public void initRMS(Activity context) {
        RecordStore.initRecordStore(context);
    }

    /**
     * A null argument counts as success without starting anything. A MIDletStateChangeException
     * from startApp returns false, but currentMIDlet keeps the new value.
     */
    public boolean startMIDlet(MIDletAccess midlet) {
        if (midlet != null) {
            try {
                this.currentMIDlet = midlet;
                this.currentMIDlet.startApp();
                FeatureManager.onEvent(11, this.currentMIDlet);
            } catch (MIDletStateChangeException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * The midlet argument is ignored: all callers share the one property map filled from the
     * manifest and by addAppProperty.
     */
    public final String getAppProperty(MIDletAccess midlet, String key) {
        return jad.get(key);
    }

    public final void addAppProperty(String key, String value) {
        jad.put(key, value);
    }

    /**
     * The destroyed flag limits destroyApp and event 14 to once per launch. Both maps are cleared
     * afterwards, so getAppProperty returns null until the manifest is read again. If destroyApp
     * throws, the clearing is skipped.
     */
    public final void notifyDestroyed() {
        try {
            if (currentMIDlet != null && !destroyed) {
                destroyed = true;
                currentMIDlet.destroyApp(true);
                FeatureManager.onEvent(14, currentMIDlet);
            }
            jad.clear();
            midlets.clear();
        } catch (MIDletStateChangeException e) {
            e.printStackTrace();
        }
    }

    public final void notifyExit() {
        this.joylibActivity.safeExit();
    }

    /**
     * Acts only on the change from running to paused, so repeated calls send event 12 once;
     * hideNotify is skipped when nothing is on screen.
     */
    public final void notifyPaused() {
        if (currentMIDlet != null && !paused) {
            paused = true;

            FeatureManager.onEvent(12, currentMIDlet);

            if (DeviceManager.device.getCurrentDisplayable() != null) {
                DeviceManager.device.hideNotify();
            }
        }
    }

    /**
     * Mirrors notifyPaused with event 13. showNotify is sent only when the current displayable has
     * a view, after that view takes focus.
     */
    public final void notifyResumed() {
        if (currentMIDlet != null && paused) {
            paused = false;

            FeatureManager.onEvent(13, currentMIDlet);

            Displayable displayable = DeviceManager.device.getCurrentDisplayable();
            if (displayable != null && displayable.getView() != null) {
                displayable.getView().requestFocus();
                DeviceManager.device.showNotify();
            }
        }
    }

    /**
     * Without a registered listener the request just returns false.
     */
    public final boolean platformRequest(String URL) throws ConnectionNotFoundException {
        return platformRequestListener != null ? platformRequestListener.platformRequest(URL) : false;
    }

    public MIDletAccess getCurrentMIDlet() {
        return currentMIDlet;
    }

    public void setCurrentMIDlet(MIDletAccess currentMIDlet) {
        this.currentMIDlet = currentMIDlet;
    }

    public void setAutoLaunch(boolean autoLaunch) {
        this.autoLaunch = autoLaunch;
    }

    public boolean isAutoLaunch() {
        return autoLaunch;
    }

    public void setJoyLibActivity(YCActivity joylibActivity) {
        this.joylibActivity = joylibActivity;
    }

    public AndroidActivityProxy getAndroidActivityProxy() {
        return this.joylibActivity;
    }

    public void setPlatformRequestListener(PlatformRequestListener platformRequestListener) {
        this.platformRequestListener = platformRequestListener;
    }

    public PlatformRequestListener getPlatformRequestListener() {
        return platformRequestListener;
    }

    public void setSmsRecvListener(SMSRecvListener smsRecvListener) {
        this.smsRecvListener = smsRecvListener;
    }

    public SMSRecvListener getSmsRecvListener() {
        return smsRecvListener;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

}
