/*
 * Handles a platform request for a URL, throwing ConnectionNotFoundException when it cannot be
 * served.
 */
package com.telrazo.work.util;

import javax.microedition.io.ConnectionNotFoundException;

public interface PlatformRequestListener {

    boolean platformRequest(String URL) throws ConnectionNotFoundException;
}
