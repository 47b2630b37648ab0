/*
 * Plays one effect at a time. play restarts an action from its first tick, and close stops it only
 * if it is still the current one. paint draws and advances the effect at the virtual screen centre
 * (192, 320).
 */
package game;

import com.velderex.Res;

import javax.microedition.lcdui.Graphics;

/**
 * The scene's effect: an action of the effect animation (Res.effectAniID) looped at the screen
 * centre while its scene runs. Id -1 means none.
 */
public class GameEffect {

	private static byte curEffect = -1;

	private static final byte[] asc = new byte[2];

	public static void play(byte id) {
		curEffect = id;
		asc[0] = asc[1] = 0;
	}

	public static void close(byte id) {
		if (curEffect == id) {
			curEffect = -1;
		}
	}

	public static void paint(Graphics g) {
		if (curEffect >= 0) {
			Res.animations[Res.effectAniID].drawAction(g, curEffect, asc, 192, 320, false);
		}
	}
}
