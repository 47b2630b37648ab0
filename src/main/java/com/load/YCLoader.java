/*
 * Opens application resources by name through JavaApplicationManager and turns an IOException into
 * null, so callers must test the result.
 */
package com.load;

import com.telrazo.work.core.JavaApplicationManager;

import java.io.IOException;
import java.io.InputStream;

public final class YCLoader {

	/** "/bin/x" is the app's asset bin/x; null when it is missing. */
	public static InputStream getResourceAsStream(String name) {
		try {
			return JavaApplicationManager.getResourceAsStream(YCLoader.class, name);
		} catch (IOException e) {
			return null;
		}
	}
}
