/*
 * Tracks key state for a loop that polls once a frame. Event code fills m_fastCurrentKey and
 * pushes it with pushQueue; the loop calls updateKey once a frame and then asks isKeyPressed and
 * isKeyHold. The writers and updateKey are synchronized so the queue and the pending state change
 * under one lock, while the query methods read without it.
 */
package com.velnetra;

/**
 * Key state polled once a frame. Key events push the whole key state (m_fastCurrentKey) into a
 * queue; updateKey takes one queued state a frame, so a press and release in the same frame are
 * still seen. A key counts as pressed for the one frame after it goes down, or after a touch
 * handler sets it with setKeyPressed.
 * Masks: 1 up, 2 down, 4 left, 8 right, 32 up-left, 64 up-right, 256 down-left, 512 down-right,
 * 128 skill, 1024 star, 2048 pound, 4096 left soft (confirm), 8192 right soft (back), 16384 fire.
 */
public final class Key {

	public static int m_fastCurrentKey;

	private static int curKey;

	private static int pressedKey;

	private static int pendingKey;

	private static final int[] queue = new int[16];

	private static int queueHead;

	private static int queueSize;

	/** Maps a key code (made positive by the caller) to its mask; 0 for other keys. */
	public static int getKey(int keyCode) {
		// Small codes 1 to 7 and the digit characters map onto the same masks; for example, code 1
		// and '2' both give up (1).
		switch (keyCode) {
		case 1:
		case '2':
			return 1;
		case 2:
		case '8':
			return 2;
		case 3:
		case '4':
			return 4;
		case 4:
		case '6':
			return 8;
		case '1':
			return 32;
		case '3':
			return 64;
		case '7':
			return 256;
		case '9':
			return 512;
		case '0':
			return 128;
		case '*':
			return 1024;
		case '#':
			return 2048;
		case 6:
			return 4096;
		case 7:
			return 8192;
		case 5:
		case '5':
			return 16384;
		default:
			return 0;
		}
	}

	public static synchronized void pushQueue(int keyState) {
		// When the queue is full, the newest queued state is overwritten, so the older states
		// still play out in order.
		if (queueSize == queue.length) {
			queueSize--;
		}
		queue[(queueHead + queueSize++) % queue.length] = keyState;
	}

	public static synchronized void updateKey() {
		int preKey = curKey;
		if (queueSize > 0) {
			// When nothing is queued, curKey stays as it was, so a held key stays held.
			curKey = queue[queueHead];
			queueHead = (queueHead + 1) % queue.length;
			queueSize--;
		}
		// A key counts as pressed only in the frame its bit first appears. preKey 0 and curKey 5
		// give pressed 5, and the next frame with curKey 5 again gives 0, plus any pending mask.
		pressedKey = (curKey & ~preKey) | pendingKey;
		pendingKey = 0;
	}

	/** The mask counts as pressed in the next frame. */
	public static synchronized void setKeyPressed(int mask) {
		pendingKey |= mask;
	}

	public static boolean isKeyPressed(int mask) {
		return (pressedKey & mask) != 0;
	}

	public static boolean isKeyHold(int mask) {
		return (curKey & mask) != 0;
	}

	public static boolean isAnyKeyPressed() {
		return pressedKey != 0;
	}

	public static void initKey() {
		initKeyExceptKeyCode(0);
	}

	/** Forgets every key but those in mask. */
	public static synchronized void initKeyExceptKeyCode(int mask) {
		m_fastCurrentKey &= mask;
		curKey = m_fastCurrentKey;
		pressedKey &= mask;
		pendingKey &= mask;
		// Queued states are discarded, so the next updateKey keeps curKey as it is set here.
		queueSize = 0;
	}
}
