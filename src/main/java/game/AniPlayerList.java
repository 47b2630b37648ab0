/*
 * Holds up to size players in parallel arrays. clear ends them all at once by resetting count and
 * keeps the arrays for reuse.
 */
package game;

import com.velderex.Res;

import javax.microedition.lcdui.Graphics;

/**
 * A list of effect animations played once at a screen position: each player holds an animation id,
 * its action, a position and its sequence state; paint draws them and drops the finished ones.
 */
public class AniPlayerList {

	/** Per player: animation id, action, x, y. */
	private short[][] players;

	private byte[][] asc;

	private int count;

	public static AniPlayerList createAniPlayer(byte size) {
		AniPlayerList list = new AniPlayerList();
		list.players = new short[size][4];
		list.asc = new byte[size][2];
		return list;
	}

	public void clear() {
		count = 0;
	}

	public void paint(Graphics g) {
		// Walking from the end lets a finished player swap with the last active one without
		// skipping any. The swap keeps the spare arrays for reuse.
		for (int i = count - 1; i >= 0; i--) {
			short[] p = players[i];
			Res.animations[p[0]].drawAction(g, p[1], asc[i], p[2], p[3], false);
			// A player has finished once its controller wraps back to {0, 0} after its last
			// element.
			if (asc[i][0] == 0 && asc[i][1] == 0) {
				count--;
				players[i] = players[count];
				players[count] = p;
				byte[] a = asc[i];
				asc[i] = asc[count];
				asc[count] = a;
			}
		}
	}
}
