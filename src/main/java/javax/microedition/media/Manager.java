/*
 * Every createPlayer call fails with an IOException naming the type, so callers must cope without
 * a MIDP player.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

/**
 * No MIDP player exists on this runtime: sound is played by game.sound.SoundPlayer.
 */
public final class Manager {

    private Manager() {
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException {
        throw new IOException("no MIDP player for " + type);
    }
}
