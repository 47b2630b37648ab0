/*
 * One call: setLevel takes a volume level and returns an int.
 */
package javax.microedition.media.control;

public interface VolumeControl {

    int setLevel(int level);
}
