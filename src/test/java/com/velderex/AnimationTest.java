/*
 * Builds an animation from hand-written bytes using Tools' array writers and Animation.read, then
 * checks playback, drawing and boxes; a second test checks Key's one-frame presses. Drawing uses a
 * real Graphics on a 20x20 bitmap, created through its package-private constructor by reflection.
 * The module image is placed in the static Res.aniMLGs before drawing.
 */
package com.velderex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.telrazo.work.MidpTestRunner;
import com.util.Tools;
import com.velnetra.Key;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Constructor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** An animation read from its bytes, played and drawn; key masks seen for one frame. */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimationTest {
	/**
	 * Opaque red and green, the only visible pixels of the module image.
	 */
	private static final int R = 0xffff0000, G = 0xff00ff00;
	private final Bitmap screen = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);

	/** Frame 0: module 0 at (1,2), collision box; frame 1: module 1, attack box only. */
	private static Animation animation() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		Tools.writeShortArray(dos, new short[] {0});
		Tools.writeShortArray_2D(dos, new short[][] {{0, 0, 1, 2, 0}, {0, 1, 0, 0, 0}});
		Tools.writeShortArray_2D(dos, new short[][] {{1, -3, -4, 5, 6}, {2, 0, 0, 1, 1}});
		Tools.writeShortArray(dos, new short[] {2, 1});
		Tools.writeShortArray(dos, new short[] {3, 0});
		Tools.writeShortArray(dos, new short[] {-4, 0});
		// action 0: frame 0 for 2 ticks, frame 1 for 1 tick as key frame 1; action 1: frame 1, 3 ticks
		Tools.writeShortArray(dos, new short[] {0 | 2 << 10, 0, 1 | 1 << 10, 1, 1 | 3 << 10, 0});
		Tools.writeShortArray_2D(dos, new short[][] {{1, 0x105, 0, 0, 0}});
		return Animation.read(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
	}

	@Test
	public void actionPlaysWrapsDrawsAndGivesBoxes() throws Exception {
		Animation a = animation();
		assertEquals(2, a.actionCount);
		assertEquals(3, a.getSquenceframeCount(0));
		byte[] asc = new byte[2];
		// After one tick asc is {0,1}. asc[0], the position given to the frame queries, is still 0
		// because frame 0 lasts two ticks.
		a.updateActionSquenceController(0, asc);
		assertArrayEquals(new byte[] {0, 1}, asc);
		assertFalse(a.isAttackFrame(0, asc[0]));
		// The second tick uses up frame 0's two ticks, giving position 1 with the count back at 0:
		// the key frame.
		a.updateActionSquenceController(0, asc);
		assertArrayEquals(new byte[] {1, 0}, asc);
		assertTrue(a.isAttackFrame(0, asc[0]));
		assertEquals(1, a.getAttackFrameReserve(0, asc[0]));
		assertEquals(5, a.getKeyFrameInfo(0, asc[0]) & 0xff);
		// Position 1 holds one tick, so the third tick wraps back to {0,0}.
		a.updateActionSquenceController(0, asc);
		assertArrayEquals(new byte[] {0, 0}, asc);
		assertEquals(3, a.getDelayCount(1, 0));

		ContractionMLG mlg = new ContractionMLG();
		mlg.img = Image.createRGBImage(new int[] {R, G, 0, 0}, 4, 1, true);
		// Two 2x1 modules: the first covers the R and G pixels, the second the two transparent
		// ones.
		mlg.modules = new short[] {0, 0, 2, 1, 2, 0, 2, 1};
		Res.aniMLGs = new ContractionMLG[] {mlg};
		// Graphics' constructor is package-private, hence the reflection.
		Constructor<Graphics> c = Graphics.class.getDeclaredConstructor(Bitmap.class);
		c.setAccessible(true);
		Graphics g = c.newInstance(screen);
		// Frame 0 places module 0 at (1,2), so drawing at (10,10) puts its pixels at (11,12) and
		// (12,12).
		a.drawFrame(g, 0, 0, 10, 10, false);
		assertEquals(R, screen.getPixel(11, 12));
		assertEquals(G, screen.getPixel(12, 12));
		a.drawFrame(g, 0, 0, 5, 5, true); // mirrored around x 5: G R at 2,3
		assertEquals(G, screen.getPixel(2, 7));
		assertEquals(R, screen.getPixel(3, 7));

		short[] box = new short[4];
		// The stored type-1 box comes back unchanged; the second call finds no such box, and the
		// array is expected to be all zeros.
		a.saveBoxesInfo((byte) 1, 0, 0, box);
		assertArrayEquals(new short[] {-3, -4, 5, 6}, box);
		a.saveBoxesInfo((byte) 1, 0, 1, box);
		assertArrayEquals(new short[4], box);
	}

	@Test
	public void keysArePressedForOneFrame() {
		Key.initKey();
		// Only marks keys; updateKey makes them pressed for that one frame, and the next update
		// clears them.
		Key.setKeyPressed(20608);
		Key.updateKey();
		assertTrue(Key.isKeyPressed(4096));
		assertFalse(Key.isKeyPressed(8192));
		Key.updateKey();
		assertFalse(Key.isAnyKeyPressed());
		// a press and release within one frame still give one pressed frame
		Key.pushQueue(Key.getKey(1));
		Key.pushQueue(0);
		Key.updateKey();
		// Both pressed and held on that frame, and neither on the next.
		assertTrue(Key.isKeyPressed(1) && Key.isKeyHold(1));
		Key.updateKey();
		assertFalse(Key.isKeyPressed(1) || Key.isKeyHold(1));
	}
}
