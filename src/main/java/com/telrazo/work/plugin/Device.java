/*
 * The life-cycle, display and resource calls the runtime makes on a device implementation such as
 * MIDPDevice; each method is a single hook.
 */
package com.telrazo.work.plugin;

import java.io.InputStream;
import java.util.Properties;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public interface Device {

    void onCreate(Properties properties);

    void onDestroy();

    void onGC();

    Displayable getCurrentDisplayable();

    void hideNotify();

    void showNotify();

    void commandAction(Command command);

    /** Opens a resource of the application, such as "/bin/x.png"; null when it is missing. */
    InputStream getResourceAsStream(String name);
}
