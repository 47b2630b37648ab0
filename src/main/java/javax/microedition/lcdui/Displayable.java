/*
 * Base of every screen the device shows: a subclass supplies its Android View, may offer commands,
 * and hears setShown on visibility changes.
 */
package javax.microedition.lcdui;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class Displayable {

    /** The Android view that shows this displayable. */
    public abstract View getView();

    /**
     * Shared, immutable empty list unless a subclass overrides it.
     */
    public List<Command> getCommands() {
        return Collections.emptyList();
    }

    /** Called by the device when this becomes visible (current and running) or stops being so. */
    public void setShown(boolean shown) {
    }
}
