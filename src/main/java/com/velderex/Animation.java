/*
 * Reads an actor animation and answers questions about its frames, timing and key frames. read
 * fills the arrays in file order and then derives actionSequenceOffset. Every lookup goes through
 * seqData, which finds an element's two shorts in sequenceDatas. drawAction draws the element held
 * in a caller's asc pair and then advances that pair, so the caller owns the playing state and one
 * Animation can serve many actors at once. setSuit changes frameParts in place, and every user of
 * the object sees the change.
 */
package com.velderex;

import com.util.Tools;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * An actor's animation (/bin/split/<id>.a): frames made of MLG modules and boxes, and actions made
 * of sequence elements. The layout is in the order read below; each array is short-length prefixed.
 */
public class Animation {

	/** Mirrored Sprite transform for each transform 0..7. */
	private static final byte[] MIRROR = { 2, 3, 0, 1, 5, 4, 7, 6 };

	/** MLG ids; a part names a slot in this list. */
	public short[] mlgs;

	/** Per frame, 5 shorts per part: slot, module, x, y, transform (top-left from the anchor). */
	private short[][] frameParts;

	/** Per frame, 5 shorts per box: type (1 collision, 2 attack), x1, y1, x2, y2. */
	private short[][] frameBoxes;

	public int actionCount;

	public short[] actionSequenceCounts;

	/** Index of each action's first element in sequenceDatas. */
	public short[] actionSequenceOffset;

	/**
	 * Two entries per sequence element: frame | delay << 10, then the key frame number (0 none, k =
	 * keyFrames[k - 1]).
	 */
	public short[] sequenceDatas;

	private short[] actionVX;

	private short[] actionVY;

	/** Key frames: reserve, info, hurt id, skip count, move distance. */
	private short[][] keyFrames;

	public static Animation read(DataInputStream dis) throws Exception {
		Animation anim = new Animation();
		anim.mlgs = Tools.readShortArr(dis);
		anim.frameParts = Tools.readShortArr_2D(dis);
		anim.frameBoxes = Tools.readShortArr_2D(dis);
		anim.actionSequenceCounts = Tools.readShortArr(dis);
		anim.actionVX = Tools.readShortArr(dis);
		anim.actionVY = Tools.readShortArr(dis);
		anim.sequenceDatas = Tools.readShortArr(dis);
		anim.keyFrames = Tools.readShortArr_2D(dis);
		anim.actionCount = anim.actionSequenceCounts.length;
		anim.actionSequenceOffset = new short[anim.actionCount];
		for (int i = 1; i < anim.actionCount; i++) {
			// Offsets count shorts, two per element. Counts {3, 2, 4} give offsets {0, 6, 10};
			// offset 0 stays 0 from array creation.
			anim.actionSequenceOffset[i] = (short) (anim.actionSequenceOffset[i - 1] + (anim.actionSequenceCounts[i - 1] << 1));
		}
		return anim;
	}

	public void destroy() {
		frameParts = null;
		frameBoxes = null;
	}

	public void getMLGFlag(long[] flag) {
		for (int i = 0; i < mlgs.length; i++) {
			// Sets bit mlgs[i] in a bitset of longs, using word id >> 6 and bit id % 64. For
			// example, id 70 sets bit 6 of flag[1]. The caller's array must be long enough for the
			// largest id.
			flag[mlgs[i] >> 6] |= 1L << (mlgs[i] % 64);
		}
	}

	private int seqData(int action, int seq) {
		return actionSequenceOffset[action] + (seq << 1);
	}

	public void drawFrame(Graphics g, int action, int seq, int x, int y, boolean flip) {
		// The low 10 bits of the element's first short pick the frame, which allows at most 1024
		// frames. Bits 10 to 14 hold the delay that getDelayCount reads.
		short[] parts = frameParts[sequenceDatas[seqData(action, seq)] & 0x3ff];
		for (int i = 0; i < parts.length; i += 5) {
			ContractionMLG mlg = Res.aniMLGs[mlgs[parts[i]]];
			// A part whose MLG is not loaded is skipped instead of failing.
			if (mlg == null) {
				continue;
			}
			if (flip) {
				// Flipping mirrors the part's x offset about the anchor, anchors it at its right
				// edge and swaps the transform through MIRROR, so the part lands where its mirror
				// image belongs.
				mlg.drawModule(g, parts[i + 1], x - parts[i + 2], y + parts[i + 3], Graphics.TOP | Graphics.RIGHT, MIRROR[parts[i + 4]]);
			} else {
				mlg.drawModule(g, parts[i + 1], x + parts[i + 2], y + parts[i + 3], Graphics.TOP | Graphics.LEFT, parts[i + 4]);
			}
		}
	}

	public void drawAction(Graphics g, int action, byte[] asc, int x, int y, boolean flip) {
		drawFrame(g, action, asc[0], x, y, flip);
		updateActionSquenceController(action, asc);
	}

	/** Moves asc {element, tick} one tick on; after the last element it wraps to {0, 0}. */
	public void updateActionSquenceController(int action, byte[] asc) {
		// An element is held for as many calls as its delay. With delay 3 the tick goes 1, 2, 3,
		// and at 3 it resets and the element advances. A delay of 0 still holds the element for
		// one call.
		if (++asc[1] >= getDelayCount(action, asc[0])) {
			asc[1] = 0;
			if (++asc[0] >= actionSequenceCounts[action]) {
				asc[0] = 0;
			}
		}
	}

	public int getSquenceCount(int action) {
		return actionSequenceCounts[action];
	}

	public int getDelayCount(int action, int seq) {
		// The delay has 5 bits, so it runs from 0 to 31 ticks.
		return (sequenceDatas[seqData(action, seq)] >> 10) & 0x1f;
	}

	/** Ticks of one play of the action. */
	public int getSquenceframeCount(int action) {
		int n = 0;
		for (int i = 0; i < actionSequenceCounts[action]; i++) {
			n += getDelayCount(action, i);
		}
		return n;
	}

	/** Writes the first box of the type in the element's frame into out, or zeros if none. */
	public void saveBoxesInfo(byte type, int action, int seq, short[] out) {
		short[] boxes = frameBoxes[sequenceDatas[seqData(action, seq)] & 0x3ff];
		out[0] = out[1] = out[2] = out[3] = 0;
		for (int i = 0; i < boxes.length; i += 5) {
			// Only the first box of the requested type is used; for example, type 2 asks for the
			// attack box.
			if (boxes[i] == type) {
				System.arraycopy(boxes, i + 1, out, 0, 4);
				return;
			}
		}
	}

	private int keyFrame(int action, int seq, int field) {
		int k = sequenceDatas[seqData(action, seq) + 1];
		// Key frame numbers start at 1. Number 0 means no key frame, and then every key-frame
		// field reads as 0.
		return k > 0 ? keyFrames[k - 1][field] : 0;
	}

	public boolean isAttackFrame(int action, int seq) {
		// Any element with a key frame counts as an attack frame, whatever that key frame's fields
		// hold.
		return sequenceDatas[seqData(action, seq) + 1] > 0;
	}

	public int getAttackFrameReserve(int action, int seq) {
		return keyFrame(action, seq, 0);
	}

	public int getKeyFrameInfo(int action, int seq) {
		return keyFrame(action, seq, 1);
	}

	public int getAttackFrameHurtID(int action, int seq) {
		return keyFrame(action, seq, 2);
	}

	public int getAttackFrameSkipNum(int action, int seq) {
		return keyFrame(action, seq, 3);
	}

	public int getAttackFrameMoveDistance(int action, int seq) {
		return keyFrame(action, seq, 4);
	}

	public short getActionVX(int action) {
		return actionVX[action];
	}

	public short getActionVY(int action) {
		return actionVY[action];
	}

	/** Parts of MLG slot mlgIndex that show module iIndex show module pIndex instead. */
	public void setSuit(int mlgIndex, int iIndex, int pIndex) {
		// Rewrites the shared frame data in place, so every actor that draws this Animation sees
		// the swap. Undoing it needs the old module index.
		for (int f = 0; f < frameParts.length; f++) {
			for (int i = 0; i < frameParts[f].length; i += 5) {
				if (frameParts[f][i] == mlgIndex && frameParts[f][i + 1] == iIndex) {
					frameParts[f][i + 1] = (short) pIndex;
				}
			}
		}
	}
}
