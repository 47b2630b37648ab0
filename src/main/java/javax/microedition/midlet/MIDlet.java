/*
 * Base class for applications. The application manager never calls startApp or destroyApp
 * directly; it goes through the MIDletAccess this object hands out, which forwards to the
 * protected methods. In the other direction, platformRequest and notifyDestroyed pass straight to
 * the JavaApplicationManager singleton.
 */
package javax.microedition.midlet;

import com.telrazo.work.core.JavaApplicationManager;
import com.telrazo.work.util.MIDletAccess;

import javax.microedition.io.ConnectionNotFoundException;

public abstract class MIDlet {

    /**
     * The inner class reaches the protected methods from outside the package; there is one
     * instance per MIDlet.
     */
    private final MIDletAccess access = new MIDletAccess() {
        @Override
        public void startApp() throws MIDletStateChangeException {
            MIDlet.this.startApp();
        }

        @Override
        public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
            MIDlet.this.destroyApp(unconditional);
        }
    };

    protected MIDlet() {
    }

    protected abstract void startApp() throws MIDletStateChangeException;

    protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

    /** How the application manager drives this MIDlet. */
    public final MIDletAccess getMidletAccess() {
        return access;
    }

    /** Opens an http:// page or dials a tel: number; anything else throws. */
    public final boolean platformRequest(String url) throws ConnectionNotFoundException {
        return JavaApplicationManager.getInstance().platformRequest(url);
    }

    /** The MIDlet has ended: the application exits. */
    public final void notifyDestroyed() {
        JavaApplicationManager.getInstance().notifyExit();
    }
}
