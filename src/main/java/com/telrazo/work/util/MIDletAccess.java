/*
 * Exposes startApp and destroyApp so code outside the MIDlet can start it and shut it down.
 */
package com.telrazo.work.util;

import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Lets the application manager drive a MIDlet's protected life-cycle methods.
 */
public interface MIDletAccess {

    void startApp() throws MIDletStateChangeException;

    void destroyApp(boolean unconditional) throws MIDletStateChangeException;
}
