/*
 * Draws with MIDP Graphics onto a 40x40 ARGB bitmap and reads the pixels back to check anchors,
 * transforms, clipping, outline sizes and text placement. It also checks that a record store's
 * contents outlive a fresh initRecordStore. setUp makes a new, fully transparent bitmap before
 * every test, and box() reduces it to the bounding box of its nonzero pixels. Tests that draw more
 * than once call eraseColor(0) between drawings, which keeps earlier pixels out of the box.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Bitmap;

import com.telrazo.work.MidpTestRunner;

import java.io.FileNotFoundException;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** MIDP drawing on pixels, and record stores across a restart. */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {
	/**
	 * Opaque ARGB colours. px returns the full ARGB int, so a match also checks that alpha came
	 * out as 0xff.
	 */
	private static final int R = 0xffff0000, G = 0xff00ff00, B = 0xff0000ff, W = 0xffffffff;
	private Bitmap screen;
	private Graphics g;

	@Before
	public void setUp() {
		screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		g = new Graphics(screen);
	}

	private int px(int x, int y) {
		return screen.getPixel(x, y);
	}

	/** {minX, minY, maxX, maxY} of the pixels that are not transparent. */
	private int[] box() {
		// Minima start above and maxima below every coordinate from 0 to 39. A bitmap with no
		// nonzero pixel therefore returns {99, 99, -1, -1}, the value the tests use to mean
		// nothing was drawn.
		int[] b = {99, 99, -1, -1};
		for (int y = 0; y < 40; y++) {
			for (int x = 0; x < 40; x++) {
				if (px(x, y) != 0) {
					b = new int[] {Math.min(b[0], x), Math.min(b[1], y), Math.max(b[2], x), Math.max(b[3], y)};
				}
			}
		}
		return b;
	}

	@Test
	public void regionsFollowAnchorAndTransform() {
		// 2 wide, 3 high: R G / B W / W W
		Image img = Image.createRGBImage(new int[] {R, G, B, W, W, W}, 2, 3, true);
		// Transform 5 with RIGHT|BOTTOM at (20,20): the rotated region is 3 wide and 2 high, so it
		// covers x 17..19 and y 18..19.
		g.drawRegion(img, 0, 0, 2, 3, 5, 20, 20, Graphics.RIGHT | Graphics.BOTTOM); // ROT90: 3x2 box
		assertArrayEquals(new int[] {17, 18, 19, 19}, box());
		assertEquals(R, px(19, 18)); // top-left turns to top-right
		// A clockwise quarter turn sends source (col, row) to (2-row, col) inside the box. G at
		// (1,0) lands at (19,19), and B at (0,1) lands at (18,18).
		assertEquals(G, px(19, 19));
		assertEquals(B, px(18, 18));
		// The centred 2x1 box at (5,5) has its left edge at 5-2/2 = 4 and its top at 5-1/2 = 5 in
		// integer arithmetic. The mirrored row therefore puts G at x 4 and R at x 5.
		g.drawRegion(img, 0, 0, 2, 1, 2, 5, 5, Graphics.HCENTER | Graphics.VCENTER); // MIRROR of the top row
		assertEquals(G, px(4, 5));
		assertEquals(R, px(5, 5));
		// Anchor 0 puts the image's top-left corner at the point, so the unturned R and B sit at
		// (0,0) and (0,1).
		g.drawImage(img, 0, 0, 0);
		assertEquals(R, px(0, 0));
		assertEquals(B, px(0, 1));
		screen.eraseColor(0);
		g.drawRegion(img, 0, 0, 0, 3, 0, 0, 0, 0); // an empty region draws nothing
		assertArrayEquals(new int[] {99, 99, -1, -1}, box());
	}

	@Test
	public void clipReplacesAndOutlinesCoverEndPoints() {
		g.setClip(0, 0, 10, 10);
		// The second clip replaces the first instead of intersecting with it; an intersection
		// would leave only 5..9.
		g.setClip(5, 5, 10, 10);
		// The alpha byte 0x12 is ignored, and the pixels come out as opaque G.
		g.setColor(0x1200ff00);
		g.fillRect(0, 0, 40, 40);
		assertArrayEquals(new int[] {5, 5, 14, 14}, box());
		assertEquals(G, px(5, 5));
		screen.eraseColor(0);
		// A zero-width clip must stop all drawing, even a fill that covers the whole bitmap.
		g.setClip(0, 0, 0, 40);
		g.fillRect(0, 0, 40, 40);
		assertArrayEquals(new int[] {99, 99, -1, -1}, box());
		g.setClip(0, 0, 40, 40);
		// An outline of width 4 and height 5 covers width+1 by height+1 pixels, x 2..6 and y 3..8.
		// It leaves its inside untouched, as the empty pixel at (4,5) shows.
		g.drawRect(2, 3, 4, 5);
		assertArrayEquals(new int[] {2, 3, 6, 8}, box());
		assertEquals(0, px(4, 5));
		screen.eraseColor(0);
		// Both end points are drawn: x 1 through 9.
		g.drawLine(1, 30, 9, 30);
		assertArrayEquals(new int[] {1, 30, 9, 30}, box());
	}

	@Test
	public void textIsPlacedByAnchor() {
		g.setColor(0xffffff);
		g.drawString("中", 20, 5, Graphics.HCENTER | Graphics.TOP);
		int[] b = box();
		// The bounds are loose because glyph shapes depend on the font. The ink must start 0 to 3
		// pixels below the top anchor, and its centre, found by integer division, must be within
		// one pixel of x 20.
		assertTrue(b[1] >= 5 && b[1] <= 8);
		assertTrue(Math.abs((b[0] + b[2]) / 2 - 20) <= 1);
		screen.eraseColor(0);
		g.drawString("中", 30, 35, Graphics.RIGHT | Graphics.BOTTOM);
		b = box();
		// With RIGHT|BOTTOM at (30,35), the ink must end left of x 30 by 1 to 4 pixels and above y
		// 35 by 1 to 6 pixels.
		assertTrue(b[2] <= 29 && b[2] >= 26);
		assertTrue(b[3] <= 34 && b[3] >= 29);
		// A bold large system font measures this character as 14 pixels wide.
		assertEquals(14, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE).stringWidth("中"));
	}

	@Test
	public void recordsSurviveRestart() throws Exception {
		RecordStore.initRecordStore(Robolectric.buildActivity(Activity.class).setup().get());
		try {
			// Opening an absent store without create must throw, and the test expects
			// FileNotFoundException.
			RecordStore.openRecordStore("YHZJ_SCORE", false);
			fail();
		} catch (FileNotFoundException expected) {
		}
		RecordStore rs = RecordStore.openRecordStore("YHZJ_SCORE", true);
		// Record ids start at 1 and count up. Offset 1 with length 2 stores only the bytes {1, 2}.
		assertEquals(1, rs.addRecord(new byte[] {0, 1, 2, 3}, 1, 2));
		assertEquals(2, rs.addRecord(new byte[1], 0, 1));
		// Replaces record 2's single zero byte with two bytes, so the reload below also checks
		// that a record's length can change.
		rs.setRecord(2, new byte[] {7, 8}, 0, 2);
		// a new activity in a new process: nothing kept in memory, the store is never closed
		RecordStore.initRecordStore(Robolectric.buildActivity(Activity.class).setup().get());
		rs = RecordStore.openRecordStore("YHZJ_SCORE", false);
		assertEquals(2, rs.getNumRecords());
		assertArrayEquals(new byte[] {1, 2}, rs.getRecord(1));
		assertArrayEquals(new byte[] {7, 8}, rs.getRecord(2));
		// After deletion, a fresh init followed by an open with create must find an empty store,
		// which shows the delete reached storage.
		RecordStore.deleteRecordStore("YHZJ_SCORE");
		RecordStore.initRecordStore(Robolectric.buildActivity(Activity.class).setup().get());
		assertEquals(0, RecordStore.openRecordStore("YHZJ_SCORE", true).getNumRecords());
	}
}
