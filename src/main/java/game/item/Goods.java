/*
 * A stack whose packed key setKeyPro rewrites one field at a time.
 */
package game.item;

/**
 * An item or equipment stack: key packs type, id and level (see ItemMgr), counter the amount.
 */
public class Goods {

	public int key;
	public short counter;

	/** Stores value in the bits of mask, shifted to the mask's lowest bit. */
	public void setKeyPro(int mask, int value) {
		// For example, mask 0xF0 and value 3 store 0x30; bits of the value wider than the mask are
		// lost.
		key = (key & ~mask) | ((value << Integer.numberOfTrailingZeros(mask)) & mask);
	}
}
