/*
 * An empty marker interface with no methods to implement.
 */
package com.telrazo.work.plugin.gcf.util;

public interface SMSRecvListener {
}
