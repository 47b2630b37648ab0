/*
 * Declares the MIDP player calls: lifecycle, looping, media time, listeners and controls. getState
 * answers with one of the four constants.
 */
package javax.microedition.media;

public interface Player {

    int CLOSED = 0;
    int REALIZED = 200;
    int PREFETCHED = 300;
    int STARTED = 400;

    int getState();

    void close();

    void addPlayerListener(PlayerListener listener);

    void removePlayerListener(PlayerListener listener);

    void setLoopCount(int count);

    long setMediaTime(long now);

    long getMediaTime();

    void start();

    void stop();

    void realize();

    void prefetch();

    Object getControl(String controlType);
}
