/*
 * Callback a Player makes with an event name and its data.
 */
package javax.microedition.media;

public interface PlayerListener {

    void playerUpdate(Player player, String event, Object eventData);
}
