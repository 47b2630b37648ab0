/*
 * Static helpers for a game drawn on a 384×640 screen, grouped into several jobs: length-prefixed
 * array I/O over data streams, fixed-point trigonometry from lookup tables scaled by 4096, random
 * numbers, hit tests and sorting, translucent fills from cached ARGB images, a four-wedge screen
 * wipe, digit strips, framed windows, and text layout with inline bracket tags and paging. Several
 * groups keep shared static state that ties their calls together: alphaBuffer and transImg cache
 * one generated image each, startAngles and xqType carry the wipe from frame to frame, OPEN_STEP
 * carries the window-opening animation, and drawTextPagePos with curPage carries paging.
 * setRotaryCut must come before drawRotaryCut, initImgNum before drawImageNumber, initDrawText
 * before drawText or the page calls, and setTransImg before fillScrennTransImg. Many drawing
 * methods end by resetting the clip to the whole 384×640 screen rather than restoring the caller's
 * clip.
 */
package com.util;

import com.prinerex.FontDrawer;
import com.load.YCLoader;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import game.CGame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Every member is static, so the mutable fields below are shared by all callers of these helpers.
 */
public final class Tools {
	/**
	 * 开窗状态 开
	 */
	public static final byte SYS_XQ_OPEN = -1;
	/**
	 * 开窗状态 关
	 */
	public static final byte SYS_XQ_CLOSE = 1;
	/**
	 * 开窗状态 无
	 */
	public static final byte SYS_XQ_NONE = 0;
	/**
	 * 定点数结构
	 */
	private static final int MATH_DATA_FRACTION_BITS = 12;
	
	/**
	 * One generator shared by the three random overloads.
	 */
	public static final Random ran = new Random();

	public static final int BOPEND = 4;

	/**
	 * 时分秒 小时索引
	 */
	public static final byte TIME_H = 2;
	/**
	 * 时分秒 分钟索引
	 */
	public static final byte TIME_M = 1;
	/**
	 * 时分秒 秒索引
	 */
	public static final byte TIME_S = 0;

	/**
	 * A 32×32 ARGB tile of a single colour, kept between calls and rebuilt only when
	 * fillPolygonByAlphaBuff is asked for a different colour.
	 */
	private static Image alphaBuffer = null;
	/**
	 * The colour the current tile was built with; its starting 0 never hides a missing tile,
	 * because the null check on alphaBuffer forces the first build.
	 */
	private static int alphaBuffer_value = 0;
	/**
	 * Used both as the tile's edge length and as the step of the tiling loops.
	 */
	private static byte alphaBuffer_size = 32;

	/**
	 * findAngle treats each index as a whole degree from 0 to 45 and each entry as a ratio scaled
	 * by 4096, the same scale arcTan produces with MATH_DATA_FRACTION_BITS.
	 */
	private static final short[] TAN = { 0, 71, 143, 215, 286, 358, 431, 503,
			576, 649, 722, 796, 871, 946, 1021, 1098, 1175, 1252, 1331, 1410,
			1491, 1572, 1655, 1739, 1824, 1910, 1998, 2087, 2178, 2270, 2365,
			2461, 2559, 2660, 2763, 2868, 2976, 3087, 3200, 3317, 3437, 3561,
			3688, 3820, 3955, 4096 };
	/**
	 * Upper index of findAngle's binary search; its half, 22, is the first probe.
	 */
	private static final byte TAN_TABLE_MAX = 44;

	/**
	 * 经查表计算得出的45°差值角度
	 */
	private static final byte TAN_TABLE_MAX_HALF = TAN_TABLE_MAX >> 1;

	/** 正弦值查表，扩大4096倍 */
	private static final short[] SIN = { 0, 71, 143, 214, 286, 357, 428, 499,
			570, 641, 711, 782, 852, 921, 991, 1060, 1129, 1198, 1266, 1334,
			1401, 1468, 1534, 1600, 1666, 1731, 1796, 1860, 1923, 1986, 2048,
			2110, 2171, 2231, 2290, 2349, 2408, 2465, 2522, 2578, 2633, 2687,
			2741, 2793, 2845, 2896, 2946, 2996, 3044, 3091, 3138, 3183, 3228,
			3271, 3314, 3355, 3396, 3435, 3474, 3511, 3547, 3582, 3617, 3650,
			3681, 3712, 3742, 3770, 3798, 3824, 3849, 3873, 3896, 3917, 3937,
			3956, 3974, 3991, 4006, 4021, 4034, 4046, 4056, 4065, 4074, 4080,
			4086, 4090, 4094, 4095, 4096 };

	/**
	 * 写入二进制字串
	 * 
	 * @param dos
	 * @param a
	 * @throws Exception
	 */
	public static final void writeArrayByte(DataOutputStream dos, byte[] a)
			throws Exception {
		// The layout is a 4-byte length followed by one byte per element, and readArrayByte reads
		// exactly this layout, so the two must change together; a null array throws
		// NullPointerException.
		dos.writeInt(a.length);
		for (int i = 0; i < a.length; i++) {
			dos.writeByte(a[i]);
		}
	}

	/**
	 * 读取二进制字串
	 * 
	 * @param dis
	 * @return
	 * @throws Exception
	 */
	public static final byte[] readArrayByte(DataInputStream dis)
			throws Exception {
		int len;
		len = dis.readInt();
		// The length comes straight from the stream, so a negative value makes this allocation
		// throw NegativeArraySizeException, and a stream that ends early makes readByte throw
		// EOFException.
		byte[] result = new byte[len];
		for (int i = 0; i < result.length; i++) {
			result[i] = dis.readByte();
		}
		return result;
	}

	/**
	 * 写入二进制字串
	 * 
	 * @param dos
	 * @param a
	 * @throws Exception
	 */
	public static final void writeArrayByte_2D(DataOutputStream dos,
			byte[][] a) throws Exception {
		// The row count is written as an int and each row carries its own length, so rows may
		// differ in length; a null row throws NullPointerException.
		dos.writeInt(a.length);
		for (int i = 0; i < a.length; i++) {
			writeArrayByte(dos, a[i]);
		}
	}

	/**
	 * 读取二进制字串
	 * 
	 * @param dis
	 * @return
	 * @throws Exception
	 */
	public static final byte[][] readArrayByte_2D(DataInputStream dis)
			throws Exception {
		int len;
		len = dis.readInt();
		// Only the outer array is allocated here; each row is created by readArrayByte with the
		// length stored for it.
		byte[][] result = new byte[len][];
		for (int i = 0; i < result.length; i++) {
			result[i] = readArrayByte(dis);
		}
		return result;
	}

	/**
	 * 写出短整型数组
	 * 
	 * @param dos
	 * @param arr
	 * @throws Exception
	 */
	public static final void writeShortArray(DataOutputStream dos, short[] arr)
			throws Exception {
		// Unlike the byte-array format, the length here is a 2-byte short; writeShort keeps only
		// the low 16 bits, so readShortArr can read back at most 32767 elements.
		dos.writeShort(arr.length);
		for (short i = 0; i < arr.length; i++) {
			dos.writeShort(arr[i]);
		}
	}

	/**
	 * 读入短整型一维数组
	 * 
	 * @param dis
	 * @return
	 * @throws Exception
	 */
	public static final short[] readShortArr(DataInputStream dis)
			throws Exception {
		// Mirrors writeShortArray: a short count, then that many shorts.
		short len = dis.readShort();
		short[] result = new short[len];
		for (short i = 0; i < result.length; i++) {
			result[i] = dis.readShort();
		}
		return result;
	}

	public static InputStream getResourceAsStream(String name) {

		return YCLoader.getResourceAsStream(name);
	}

	/**
	 * 写出短整型二维数组
	 * 
	 * @param dos
	 * @param arr
	 * @throws Exception
	 */
	public static final void writeShortArray_2D(DataOutputStream dos,
			short[][] arr) throws Exception {
		// A short row count, then each row in the writeShortArray layout.
		dos.writeShort(arr.length);
		for (short i = 0; i < arr.length; i++) {
			writeShortArray(dos, arr[i]);
		}
	}

	/**
	 * 读入短整型二维数组
	 * 
	 * @param dis
	 * @return
	 * @throws Exception
	 */
	public static final short[][] readShortArr_2D(DataInputStream dis)
			throws Exception {
		short len = dis.readShort();
		short[][] result = new short[len][];
		for (short i = 0; i < result.length; i++) {
			result[i] = readShortArr(dis);
		}
		return result;
	}

	/**
	 * 写出整型数组
	 * 
	 * @param dos
	 * @param arr
	 * @throws Exception
	 */
	public static final void writeIntArray(DataOutputStream dos, int[] arr)
			throws Exception {
		// The prefix is a short, as for short arrays, but each element takes 4 bytes; readIntArr
		// expects this exact layout.
		dos.writeShort(arr.length);
		for (short i = 0; i < arr.length; i++) {
			dos.writeInt(arr[i]);
		}
	}

	/**
	 * 读入整型一维数组
	 * 
	 * @param dis
	 * @return
	 * @throws Exception
	 */
	public static final int[] readIntArr(DataInputStream dis) throws Exception {
		short len = dis.readShort();
		int[] result = new int[len];
		for (short i = 0; i < result.length; i++) {
			result[i] = dis.readInt();
		}
		return result;
	}

	/**
	 * 写出整型二维数组
	 * 
	 * @param dos
	 * @param arr
	 * @throws Exception
	 */
	public static final void writeIntArray_2D(DataOutputStream dos, int[][] arr)
			throws Exception {
		// A short row count, then each row in the writeIntArray layout.
		dos.writeShort(arr.length);
		for (short i = 0; i < arr.length; i++) {
			writeIntArray(dos, arr[i]);
		}
	}

	/**
	 * 读入整型二维数组
	 * 
	 * @param dis
	 * @return
	 * @throws Exception
	 */
	public static final int[][] readIntArr_2D(DataInputStream dis)
			throws Exception {
		short len = dis.readShort();
		int[][] result = new int[len][];
		for (short i = 0; i < result.length; i++) {
			result[i] = readIntArr(dis);
		}
		return result;
	}

	/**
	 * 根据时间的具体数值，得到每一位数字所代表的时间
	 * 
	 * @param type
	 *            时间的具体位数的索引值
	 * @param time
	 *            时间具体数值
	 * @return 时间
	 */

	public static int getTime(byte type, long time) {
		// The time is taken in milliseconds and cut to whole seconds first; hours are not wrapped
		// at 24. Example: 3,725,000 ms becomes 3725 s, giving TIME_H 1, TIME_M 2 and TIME_S 5; any
		// other type gives 0.
		time /= 1000L;
		int i = 0;
		switch (type) {
		case TIME_S:
			i = (int) (time % 60);
			break;
		case TIME_M:
			i = (int) ((time % 3600) / 60);
			break;
		case TIME_H:
			i = (int) (time / 3600);
			break;
		default:
			i = 0;
			break;
		}
		return i;
	}

	/**
	 * 通过长度得到对应类型 byte0
	 * 
	 * @param data
	 * @param offset
	 * @param length
	 * @return
	 */
	public static final int readFromByteArray(byte[] data, int offset,
			int length) {
		// Big-endian: the byte at offset is the most significant. The mask removes the sign
		// extension that Java applies to a negative byte before shifting. Example with {0x01,
		// 0xFF} and length 2: i=1 gives 0xFF at shift 0, i=0 gives 0x100 at shift 8, so the result
		// is 511.
		int param = 0;
		for (int i = length - 1; i >= 0; i--) {
			int mbit = (length - i - 1) << 3;
			param |= (data[offset + i] << mbit) & (0xFF << mbit);
		}
		// Lengths 1 and 2 are sign-extended by the casts, so {0xFF, 0xFE} with length 2 gives -2;
		// length 4 is already a full int, and a length of 3 has no case and stays unsigned.
		switch (length) {
		case 1:
			param = (byte) param;
			break;
		case 2:
			param = (short) param;
			break;
		case 4:
			break;
		}
		return param;
	}

	/**
	 * 随机数
	 * 
	 * @return 0-不包括 最大随机数的数字
	 */
	public static final byte random() {
		// The remainder of the absolute value gives 0 to 99, which fits in a byte.
		return (byte) ((Math.abs(ran.nextInt())) % 100);
	}

	/**
	 * 随机数
	 * 
	 * @param k
	 *            最大随机数
	 * @return 0-不包括 最大随机数的数字
	 */
	public static final byte random(int k) {
		// The result is 0 to k-1 before the byte cast, so with k above 128 values from 128 up come
		// back negative (200 becomes -56); a k of 0 throws ArithmeticException.
		return (byte) ((Math.abs(ran.nextInt())) % k);
	}

	/**
	 * 取得随机数.
	 * 
	 * @param lowerBound
	 *            下界.
	 * @param upperBound
	 *            上界.
	 * @return short 随机数.
	 */
	public static short random(int lowerBound, int upperBound) {
		// Both bounds are inclusive. Example (3, 5): the span is 3, the remainder is 0 to 2, and
		// adding 3 gives 3 to 5.
		return (short) ((Math.abs(ran.nextInt())) % (upperBound - lowerBound + 1) + lowerBound);
	}

	/**
	 * 从 /bin/ 读取 png 图片，失败时返回 null
	 * 
	 * @param pictureName
	 * @return
	 */
	public static final Image loadImage(String pictureName) {
		// The name is given without folder or extension; "/bin/" is put in front and ".png" after
		// it, and any failure while loading leaves null.
		Image img = null;
		try {
			String dir = "/bin/";
			img = Image.createImage(dir + pictureName + ".png");
		} catch (Exception e) {

		}
		return img;
	}

	public static final void fillRect(Graphics g, int x, int y, int w, int h,
			int alphaColor) {
		// Graphics.setColor uses only the RGB bits, so the alpha byte has no effect here; the
		// caller's colour is put back afterwards.
		int preColor = g.getColor();
		g.setColor(alphaColor);
		g.fillRect(x, y, w, h);
		g.setColor(preColor);
	}

	/**
	 * 填充图片
	 * 
	 * @param g
	 * @param img
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public static final void fillRectByImg(Graphics g, Image img, int x, int y,
			int w, int h) {
		// Copies of the image are drawn edge to edge from (x, y), and the clip trims the last row
		// and column. Example: w=100 with a 32-pixel-wide image draws columns at 0, 32, 64 and 96,
		// and the clip cuts the last one to 4 pixels. The image's width and height must be
		// positive, or the loops never advance.
		final int img_w = img.getWidth();
		final int img_h = img.getHeight();
		short d_w = 0, d_h = 0;
		g.setClip(x, y, w, h);
		while (d_h < h) {
			while (d_w < w) {
				g.drawImage(img, x + d_w, y + d_h, Graphics.LEFT | Graphics.TOP);
				d_w += img_w;
			}
			d_w = 0;
			d_h += img_h;
		}
		// The clip is reset to the full screen, not to whatever the caller had set.
		g.setClip(0, 0, 384, 640);
	}

	public static final Image createImage(Image src, int x, int y, int w,
			int h, int transform) {
		return Image.createImage(src, x, y, w, h, transform);
	}

	/**
	 * 半透明填充
	 * 
	 * @param g
	 * @param x
	 *            矩形左上角X
	 * @param y
	 *            矩形左上角Y
	 * @param w
	 *            矩形宽度
	 * @param h
	 *            矩形高度
	 * @param alphaColor
	 *            透明度
	 */
	public static final void fillPolygon(Graphics g, int x, int y, int w,
			int h, int alphaColor) {
		// Builds, or reuses, a 192×192 tile of alphaColor through setTransImg. That replaces the
		// shared transImg, so a later fillScrennTransImg draws this tile instead of an earlier
		// layer image.
		setTransImg(trans_type_alpha, alphaColor);
		fillRectByImg(g, transImg, x, y, w, h);
	}

	/** 用 nokia API 半透明填充 */
	public static final void fillPolygonnokiaAPI(Graphics g, int x, int y,
			int w, int h, int alphaColor) {
		// The four corners run clockwise from the top-left; DirectGraphics.fillPolygon takes the
		// colour as ARGB, so its alpha is applied.
		int[] xPoints = { x, x + w, x + w, x };
		int[] yPoints = { y, y, y + h, y + h };
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		dg.fillPolygon(xPoints, 0, yPoints, 0, xPoints.length, alphaColor);
	}

	/**
	 * 半透明填充
	 * 
	 * @param g
	 * @param x
	 *            矩形左上角X
	 * @param y
	 *            矩形左上角Y
	 * @param w
	 *            矩形宽度
	 * @param h
	 *            矩形高度
	 * @param alphaColor
	 *            透明度
	 */
	public static final void fillPolygonByAlphaBuff(Graphics g, short x,
			short y, short w, short h, int alphaColor) {
		// The tile is rebuilt only when there is none yet or the colour differs, so repeated fills
		// in one colour allocate nothing.
		if (alphaBuffer == null || alphaColor != alphaBuffer_value) {
			// Dropping the old tile before allocating lets its pixels be collected while the new
			// ones are built.
			alphaBuffer = null;
			int[] temp = new int[alphaBuffer_size * alphaBuffer_size];
			for (int i = temp.length - 1; i >= 0; i--) {
				temp[i] = alphaColor;
			}
			// Passing true keeps the alpha byte of alphaColor, which is what makes the tile
			// translucent.
			alphaBuffer = Image.createRGBImage(temp, alphaBuffer_size,
					alphaBuffer_size, true);
			alphaBuffer_value = alphaColor;
		}
		short d_w = 0, d_h = 0;
		// Same tiling and clipping as fillRectByImg, with a 32-pixel step.
		g.setClip(x, y, w, h);
		while (d_h < h) {
			while (d_w < w) {
				g.drawImage(alphaBuffer, x + d_w, y + d_h, Graphics.LEFT
						| Graphics.TOP);
				d_w += alphaBuffer_size;
			}
			d_w = 0;
			d_h += alphaBuffer_size;
		}
		g.setClip(0, 0, 384, 640);
	}

	/**
	 * block holds x, y, width and height in that order.
	 */
	public static final void fillPolygonWindow(Graphics g, short[] block,
			int alphaColor, int boderColor) {
		fillPolygon(g, block[0], block[1], block[2], block[3], alphaColor);
	}

	/**
	 * 填充矩形
	 * 
	 * @param g
	 * @param block
	 *            矩形[5]数组 0 保留位
	 * @param alphaColor
	 *            颜色
	 */
	public static final void fillRect(Graphics g, int[] block, int alphaColor) {
		// block has five entries; index 0 is not read, and 1 to 4 are x, y, width and height.
		fillRect(g, block[1], block[2], block[3], block[4], alphaColor);
	}

	/**
	 * 判断一个点是否在一个矩形范围内
	 * 
	 * @param x
	 * @param y
	 * @param area
	 * @return
	 */
	public static final boolean isPointInRect(short x, short y, short[] area) {
		// area holds two opposite corners in either order, and the edges count as inside. Example:
		// area {10, 5, 0, 0} with x=3 passes the x test because 3 ≤ 10 and 3 ≥ 0.
		return (area[0] > area[2] ? (x <= area[0] && x >= area[2])
				: (x >= area[0] && x <= area[2]))
				&& (area[1] > area[3] ? (y <= area[1] && y >= area[3])
						: (y >= area[1] && y <= area[3]));// 点在某个矩形内
	}

	/**
	 * 两矩形是否相交
	 * 
	 * @param rect0
	 * @param rect1
	 * @return
	 */
	public static final boolean isRectIntersect(final short[] rect0,
			final int[] rect1) {
		// Both rectangles are corner pairs (left, top, right, bottom). Rectangles that only share
		// an edge count as intersecting, and a null argument gives false.
		if (rect0 == null || rect1 == null) {
			return false;
		}
		return !(rect0[0] > rect1[2] || rect1[0] > rect0[2] || rect0[1] > rect1[3] || rect1[1] > rect0[3]);
	}

	/**
	 * 计算一点相对于原点所形成的角度，右为0度，顺时针
	 * 
	 * @param x
	 *            相对X
	 * @param y
	 *            相对Y
	 * @return 0-360度
	 */
	public static final int arcTan(int x, int y) {
		// Screen y grows downward, so angles grow clockwise from the right. The smaller leg is
		// divided by the larger so the ratio stays within the 0–45° table, and steeper vectors use
		// 90 minus the result. Example (100, 50): ratio 2048 gives 27°, and (100, -50) gives 333°.
		// (0, 0) returns 270.
		int angle;
		if (x == 0) {
			angle = y > 0 ? 90 : 270;
		} else {
			final int x1 = x < 0 ? -x : x;
			if (y == 0) {
				angle = x > 0 ? 0 : 180;
			} else {
				final int y1 = y < 0 ? -y : y;
				if (x1 >= y1) {
					angle = findAngle((y1 << MATH_DATA_FRACTION_BITS) / x1);
				} else {
					angle = 90 - findAngle((x1 << MATH_DATA_FRACTION_BITS)
							/ y1);
				}

				if (x >= 0) {
					if (y < 0) {
						angle = 360 - angle;
					}
				} else {
					if (y >= 0) {
						angle = 180 - angle;
					} else {
						angle += 180;
					}
				}
			}
		}
		return angle;
	}

	/**
	 * TAN表查角度，之间用2分法
	 * 
	 * @param tanValue
	 * @return
	 */
	private static final int findAngle(int tanValue) {
		// A binary search that narrows front and end around tanValue with halving steps, then
		// returns the nearer of the two indices. Example for 2048: the search ends with front 26
		// (1998) and end 27 (2087); 27 is 39 away and 26 is 50 away, so 27 is returned.
		int front = 0, end = TAN_TABLE_MAX;
		int half = TAN_TABLE_MAX_HALF;
		int half_len = TAN_TABLE_MAX_HALF;

		while (half_len > 0) {
			half_len >>= 1;
			if (TAN[half] > tanValue) {
				end = half;
				half -= half_len;
			} else {
				front = half;
				half += half_len;
			}
		}
		// On a tie the lower angle is kept.
		if (TAN[end] - tanValue >= tanValue - TAN[front]) {
			end = front;
		}
		return end;
	}

	/**
	 * 长度乘角度正弦值
	 * 
	 * @param len
	 * @param angle
	 * @return
	 */
	public static final int lenSin(int len, int angle) {

		int ang = angle;
		// The angle must be 0 to 360 and is folded into the 0–90 table by quadrant; the shift by
		// 12 removes the 4096 scale. Example: lenSin(100, 30) is 2048×100>>12 = 50, and
		// lenSin(100, 200) is -(1401×100>>12) = -34.
		return ang <= 90 ? ((SIN[ang] * len) >> 12)
				: (ang <= 180 ? ((SIN[180 - ang] * len) >> 12) : (ang <= 270 ? -((SIN[ang - 180] * len) >> 12)
						: -((SIN[360 - ang] * len) >> 12)));
	}

	/**
	 * 长度乘角度余弦值
	 * 
	 * @param len
	 * @param angle
	 * @return
	 */
	public static final int lenCos(int len, int angle) {
		// Uses cos a = sin(a + 90), taking 270 off instead when the sum would pass 360. Example:
		// lenCos(100, 0) is lenSin(100, 90), which is 100.
		return lenSin(len, angle > 270 ? angle - 270 : angle + 90);
	}

	/**
	 * 近似计算向量 (dx, dy) 的长度
	 * 
	 * @param dx
	 * @param dy
	 * @return
	 */
	public static final int getDistance(final int dx, final int dy) {
		// 绝对值
		final int __dx = dx >= 0 ? dx : -dx;
		final int __dy = dy >= 0 ? dy : -dy;
		final int min = __dx > __dy ? (__dy) : (__dx);

		// The result works out to max + 3/8 of min, an octagon approximation of the length that
		// uses only shifts. Example (30, 40): 70 - 15 - 7 + 3 = 51, against an exact 50.
		return __dx + __dy - (min >> 1) - (min >> 2) + (min >> 3);
	}

	/**
	 * 获得一个数的平方根(使用牛顿(Newton)法)
	 * 
	 * @param x
	 *            大于零的整型
	 * @return int x的平方根
	 */
	public static final int sqrt(int x) {
		// Newton steps start at x and stop once the guess no longer shrinks; the last guess that
		// shrank is the floor of the root. Example: 10 → 5 → 3 → 3, returns 3, and 3 → 2 → 1 → 2
		// returns 1. Zero and negative input return 0.
		if (x > 0) {
			int guess = x;
			int oldGuess;
			do {
				oldGuess = guess;
				guess = (x / oldGuess + oldGuess) >> 1;
			} while (guess < oldGuess && guess > 0);

			return oldGuess;
		}

		return 0;
	}

	/**
	 * sort by ascending
	 * 
	 * @param array
	 * @param off
	 * @param len
	 */
	public static final void sortByAscending(short[] array, int off, int len) {
		// Sorts array[off .. off+len) in place. Fewer than 7 elements use insertion sort; larger
		// ranges use a quicksort whose partition keeps keys equal to the pivot apart.
		if (len < 7) {
			for (int i = off; i < len + off; i++) {
				for (int j = i; j > off && array[j - 1] > array[j]; j--) {
					swap(array, j, j - 1);
				}
			}
			return;
		}

		// The pivot is the middle element for 7 elements, the median of three for 8 to 40, and a
		// median of three medians spread over the range above 40.
		int m = off + (len >> 1); // Small arrays, middle element
		if (len > 7) {
			int l = off;
			int n = off + len - 1;
			if (len > 40) { // Big arrays, pseudomedian of 9
				int s = len / 8;
				l = med3(array, l, l + s, l + (s + s));
				m = med3(array, m - s, m, m + s);
				n = med3(array, n - (s + s), n - s, n);
			}
			m = med3(array, l, m, n); // Mid-size, med of 3
		}

		short v = array[m];

		// Establish Invariant: v* (<v)* (>v)* v*
		int a = off, b = a, c = off + len - 1, d = c;
		while (true) {
			while (b <= c && array[b] <= v) {
				if (array[b] == v) {
					swap(array, a++, b);
				}

				b++;
			}

			while (c >= b && array[c] >= v) {
				if (array[c] == v) {
					swap(array, c, d--);
				}

				c--;
			}

			if (b > c) {
				break;
			}

			swap(array, b++, c--);
		}

		// Swap partition elements back to middle
		int n = off + len, s = Math.min(a - off, b - a);
		vecswap(array, off, b - s, s);
		s = Math.min(d - c, n - d - 1);
		vecswap(array, b, n - s, s);

		// Recursively sort non-partition-elements
		if ((s = b - a) > 1) {
			sortByAscending(array, off, s);
		}

		if ((s = d - c) > 1) {
			sortByAscending(array, n - s, s);
		}
	}

	/**
	 * @param array
	 * @param a
	 * @param b
	 */
	public final static void swap(short[] array, int a, int b) {
		short t = array[a];
		array[a] = array[b];
		array[b] = t;
	}

	/**
	 * @param array
	 * @param a
	 * @param b
	 * @param n
	 */
	private final static void vecswap(short[] array, int a, int b, int n) {
		// Swaps n pairs, position a+i with b+i.
		for (int i = 0; i < n; i++, a++, b++) {
			swap(array, a, b);
		}
	}

	/**
	 * 找中间值
	 * 
	 * 
	 * @param array
	 * @param a
	 * @param b
	 * @param c
	 * @return
	 */
	private static final int med3(short[] array, int a, int b, int c) {
		// Returns the index, not the value, of the median of three. Example: values 5, 1, 3 at a,
		// b, c: 5<1 fails, 1>3 fails, 5>3 holds, so c is returned.
		return (array[a] < array[b] ? (array[b] < array[c] ? b : array[a] < array[c] ? c
				: a)
				: (array[b] > array[c] ? b : array[a] > array[c] ? c : a));
	}

	/**
	 * 绘制 扇形
	 * 
	 * @param g
	 *            Graphics
	 * @param x
	 *            x坐标
	 * @param y
	 *            y坐标
	 * @param r
	 *            半径
	 * @param start_angle
	 *            起始角0-255
	 * @param end_angle
	 *            结束角0-255
	 * @param angle
	 *            扇形角度
	 */
	public static void drawSector(Graphics g, int x, int y, int r,
			int start_angle, int end_angle, int angle) {
		int vr = r;// 扇形半径

		int px = x - vr, py = y - vr;// 圆点左顶点

		int sa = start_angle;
		int ea = end_angle;
		int va = angle;

		// MIDP drawArc counts degrees counterclockwise from three o'clock, so the end angle,
		// scaled from 256 steps to 360°, is mirrored and the arc sweeps back from it. Example:
		// ea=64 and va=64 give start 270 and sweep 90.
		g.drawArc(px, py, vr * 2, vr * 2, 360 - ea * 360 / 256, va * 360 / 256);// 画弧
		g.fillRect(x, y, 2, 2);// 画点，测试效果用

		g.drawLine(x, y, lenCos(vr, sa) + x, lenSin(vr, sa) + y);// 画直线，测试效果用
		g.drawLine(x, y, lenCos(vr, ea) + x, lenSin(vr, ea) + y);// 画直线，测试效果用

	}

	/**
	 * 判断目标点是否在扇形内
	 * 
	 * @param directionAngle
	 *            方向
	 * @param x
	 *            x坐标
	 * @param y
	 *            y坐标
	 * @param angle
	 *            扇形角度
	 * @param r
	 *            半径
	 * @param dstX
	 *            目标x坐标
	 * @param dstY
	 *            目标y坐标
	 */
	public static final boolean isPointInSector(int directionAngle, int x,
			int y, int angle, int r, int dstX, int dstY) {
		boolean isIn = false;
		// The squared distance is compared with r² so no square root is needed; large coordinates
		// can overflow these int products.
		final int dx = dstX - x, dy = dstY - y;
		// 判 圆半径
		if (dx * dx + dy * dy <= r * r) {
			int dstAngle = arcTan(dx, dy);// 目标角度
			int da = directionAngle - dstAngle;
			da = da < 0 ? -da : da;
			// The difference is folded into 0–180 so sectors that cross 0° still work. Example:
			// direction 350 and target 10 give 340, folded to 20, which is inside when the half
			// angle is at least 20.
			da = da > 180 ? (360 - da) : da;
			if (da <= angle >> 1) {
				isIn = true;
			}
		}
		return isIn;
	}

	/**
	 * color is taken as 0xRRGGBB; each getter shifts the channel down and masks it to 0–255.
	 */
	public static int getColorRedComponent(int color) {
		return (color >> 16) & 0xFF;

	}

	public static int getColorGreenComponent(int color) {
		return (color >> 8) & 0xFF;

	}

	public static int getColorBlueComponent(int color) {
		return (color >> 0) & 0xFF;

	}

	// XQ
	private static short[] startAngles = null;
	/**
	 * The wipe's direction; SYS_XQ_NONE means no wipe is running and drawRotaryCut draws nothing.
	 */
	private static byte xqType;

	/**
	 * Open starts the four quarter wedges at 0, 90, 180 and 270; close starts them at 90 through
	 * 360. A type of SYS_XQ_NONE only stops the wipe and leaves the angles unchanged. The array is
	 * allocated once and then reused.
	 */
	public static void setRotaryCut(byte type) {
		if (startAngles == null) {
			startAngles = new short[4];
		}
		xqType = type;
		if (xqType == SYS_XQ_OPEN) {
			startAngles[0] = 0;
			startAngles[1] = 90;
			startAngles[2] = 180;
			startAngles[3] = 270;
		} else if (xqType == SYS_XQ_CLOSE) {
			startAngles[0] = 90;
			startAngles[1] = 180;
			startAngles[2] = 270;
			startAngles[3] = 360;
		}

	}

	public static boolean isRotaryCutOver() {
		return xqType == SYS_XQ_NONE;
	}

	/**
	 * Meant to be called once per frame: each call draws four black wedges of one circle and then
	 * moves every start angle by 8°. fillArc counts angles counterclockwise, so the start is
	 * negated to run clockwise, and each wedge spans 90 - startAngles[0], shrinking from 90 when
	 * opening and growing from 0 when closing.
	 */
	public static void drawRotaryCut(Graphics g) {
		if (xqType == SYS_XQ_NONE) {
			return;
		}
		g.setColor(0);
		// 半径为 384x640 屏幕的半对角线: 192 * 192 + 320 * 320
		final int r = Tools.sqrt(139264);

		// sqrt gives 373 here, so the circle's box starts at (-181, -53) and the circle is centred
		// on the screen centre (192, 320), reaching past the corners.
		int x = 192 - r;
		int y = 320 - r;

		for (int j = 0; j < startAngles.length; j++) {// 画4块
														// 被一个圆切掉的弧形块充满屏幕
			g.fillArc(x, y, r << 1, r << 1, -startAngles[j],
					90 - startAngles[0]);
		}

		for (int i = 0; i < startAngles.length; i++) {
			startAngles[i] += xqType == SYS_XQ_OPEN ? 8 : -8;
		}
		// && binds tighter than ||. Opening ends after start angles 0 to 88 have been drawn (12
		// frames), closing after 90 down to 2, and isRotaryCutOver then reports true.
		if ((xqType == SYS_XQ_OPEN) && (startAngles[0] >= 90)
				|| (xqType == SYS_XQ_CLOSE) && (startAngles[0] < 0)) {
			xqType = SYS_XQ_NONE;
		}
	}

	// /////////////////////////////////////////////过滤层 start
	public static final byte trans_type_alpha = 0x01;
	public static final byte trans_type_layer_round = 0x02;
	public static final byte trans_type_layer_alpha = 0x03;
	/**
	 * Half the screen width; fillScrennTransImg places four rotated copies of the image around the
	 * screen centre.
	 */
	public static final short transImg_size = 192;
	/**
	 * Shared by fillPolygon and the layer effects; each setTransImg that changes the cache key
	 * replaces it.
	 */
	public static Image transImg = null;

	/**
	 * Cache key for transImg; both parts start at -1 so the first call with a defined type builds
	 * an image.
	 */
	public static byte curTransTypeMark = -1;
	public static int curTransValue = -1;

	/**
	 * 设置透射层
	 * 
	 * @param type
	 *            trans_type
	 * @param value
	 */
	public static final void setTransImg(final byte type, final int value) {
		// The image is rebuilt only when the type or value changes. An unrecognised type leaves
		// transImg null but still records the key, so the same call repeated does not rebuild.
		if (type != curTransTypeMark || value != curTransValue) {
			transImg = null;
			switch (type) {
			case Tools.trans_type_alpha:
				setTransImgAplah(value);
				break;
			case Tools.trans_type_layer_round:
				setTransImgLayerRound(value);
				break;
			case Tools.trans_type_layer_alpha:
				setTransImgLayerAplah(value);
				break;
			}
			curTransTypeMark = type;
			curTransValue = value;
		}
	}

	/**
	 * 设置透射层 ——中间半径,alpha
	 * 
	 * @param value
	 *            扩大倍数
	 */
	public static final void setTransImgLayerAplah(int value) {
		// The alpha is i×value/192 over the flat pixel index, so it rises by about value per row
		// and is capped at fully opaque. Example: value 2 gives alpha 200 at row 100, column 0,
		// and full opacity from row 128. The RGB part is always black.
		final int[] layerRoundTemp = new int[transImg_size * transImg_size];
		for (int i = layerRoundTemp.length - 1; i >= 0; i--) {
			int alpha = i * value / transImg_size;
			if (alpha < 255) {
				layerRoundTemp[i] = alpha << 24;
			} else {
				layerRoundTemp[i] = 0xff000000;
			}
		}
		transImg = Image.createRGBImage(layerRoundTemp, transImg_size,
				transImg_size, true);
	}

	/**
	 * 设置透射层 ——中间半径,alpha
	 * 
	 * @param alphaColor
	 */
	public static final void setTransImgAplah(final int alphaColor) {
		final int[] layerRoundTemp = new int[transImg_size * transImg_size];
		for (int i = layerRoundTemp.length - 1; i >= 0; i--) {
			layerRoundTemp[i] = alphaColor;
		}
		// A solid tile of alphaColor; its alpha byte is kept because processAlpha is true.
		transImg = Image
				.createRGBImage(layerRoundTemp, transImg_size, transImg_size,
						true);
	}

	/**
	 * 设置透射层 ——中间半径,alpha
	 * 
	 * @param value
	 *            扩大倍数
	 */
	public static final void setTransImgLayerRound(int value) {
		// i is the column and j the row. Each pixel's distance from the top-left corner is rounded
		// up, multiplied by value/192 and used as the alpha, and pixels past radius 192 are opaque
		// black. The division is an integer one, so a value below 192 leaves the whole disc clear.
		// Example: value 384 gives a step of 2, so distance 100 gets alpha 200.
		final int[] layerRoundTemp = new int[transImg_size * transImg_size];
		final int aplah_add = value / transImg_size;
		for (short i = transImg_size - 1; i >= 0; i--) {
			for (short j = transImg_size - 1; j >= 0; j--) {

				int temp_dis = (i > j ? i : j);
				int preColor;
				int dis = i * i + j * j;
				// Counting up from the longer leg finds the smallest whole distance whose square
				// reaches i²+j², because the distance can never be less than the longer leg.
				while (temp_dis * temp_dis < dis) {
					temp_dis++;
				}
				if (temp_dis > transImg_size) {
					preColor = 0xff000000;
				} else {
					// The product lands in the alpha byte only while it is at most 255; higher
					// bits are shifted out of the int.
					preColor = temp_dis * aplah_add << 24;
				}
				layerRoundTemp[j * transImg_size + i] = preColor;
			}
		}
		transImg = Image.createRGBImage(layerRoundTemp, transImg_size,
				transImg_size, true);
	}

	/**
	 * 溢出屏幕大小透射效果填充
	 */
	public static final void fillScrennTransImg(Graphics g) {
		// 右下
		g.drawImage(transImg, transImg_size, 320, 0);
		// 左下
		g.drawRegion(transImg, 0, 0, transImg_size, transImg_size,
				Sprite.TRANS_ROT90, 0, 320, 0);
		// 左上
		g.drawRegion(transImg, 0, 0, transImg_size, transImg_size,
				Sprite.TRANS_ROT180, 0, 128, 0);
		// 右上
		g.drawRegion(transImg, 0, 0, transImg_size, transImg_size,
				Sprite.TRANS_ROT270, transImg_size, 128, 0);
		// The four 192×192 copies cover y 128 to 511, each rotated so its top-left corner, the
		// clear centre of a round layer, meets the screen centre (192, 320); these fills black out
		// the 128-pixel bands above and below.
		g.setColor(0);
		g.fillRect(0, 0, 384, 128);
		g.fillRect(0, 640 - 128, 384, 128);
	}

	// /////////////////////////////////////////////过滤层 end

	// /////////////////////////////////////////////数字层 start
	private static final byte MAX_NUM_IMGNUM = 6;

	/**
	 * Six digit strips, indexed by the IDX_IMG_ constants.
	 */
	public static Image[] imgNum;

	/** 图片区域长宽信息[imgIndex][w,h] */
	public static final byte IDX_NUM_W = 0x00;
	public static final byte IDX_NUM_H = 0x01;
	/**
	 * Per strip, the width of one glyph and the strip height, stored as bytes, so values above 127
	 * come back negative.
	 */
	public static byte[][] imgInfo = null;
	
	public static final byte IDX_IMG_0 = 0x00;
	public static final byte IDX_IMG_1 = 0x01;
	public static final byte IDX_IMG_2 = 0x02;
	public static final byte IDX_IMG_3 = 0x03;
	public static final byte IDX_IMG_4 = 0x04;
	public static final byte IDX_IMG_5 = 0x05;
	/**
	 * 初始化 图片数字
	 */
	public static final void initImgNum() {
		// A glyph is taken as one tenth of its strip's width. loadImage returns null on failure,
		// and the getWidth call then throws NullPointerException, so every strip file must exist.
		imgNum = new Image[MAX_NUM_IMGNUM];
		imgInfo = new byte[MAX_NUM_IMGNUM][2];

		imgNum[IDX_IMG_0] = loadImage("num_1");
		imgInfo[IDX_IMG_0][IDX_NUM_W] = (byte) (imgNum[IDX_IMG_0].getWidth() / 10);
		imgInfo[IDX_IMG_0][IDX_NUM_H] = (byte) (imgNum[IDX_IMG_0].getHeight());

		imgNum[IDX_IMG_1] = loadImage("num_2");
		imgInfo[IDX_IMG_1][IDX_NUM_W] = (byte) (imgNum[IDX_IMG_1].getWidth() / 10);
		imgInfo[IDX_IMG_1][IDX_NUM_H] = (byte) (imgNum[IDX_IMG_1].getHeight());

		imgNum[IDX_IMG_2] = loadImage("num_3");
		imgInfo[IDX_IMG_2][IDX_NUM_W] = (byte) (imgNum[IDX_IMG_2].getWidth() / 10);
		imgInfo[IDX_IMG_2][IDX_NUM_H] = (byte) (imgNum[IDX_IMG_2].getHeight());

		imgNum[IDX_IMG_3] = loadImage("num_4");
		imgInfo[IDX_IMG_3][IDX_NUM_W] = (byte) (imgNum[IDX_IMG_3].getWidth() / 10);
		imgInfo[IDX_IMG_3][IDX_NUM_H] = (byte) (imgNum[IDX_IMG_3].getHeight());

		imgNum[IDX_IMG_4] = loadImage("num_5");
		imgInfo[IDX_IMG_4][IDX_NUM_W] = (byte) (imgNum[IDX_IMG_4].getWidth() / 10);
		imgInfo[IDX_IMG_4][IDX_NUM_H] = (byte) (imgNum[IDX_IMG_4].getHeight());
		
		imgNum[IDX_IMG_5] = loadImage("num_6");
		imgInfo[IDX_IMG_5][IDX_NUM_W] = (byte) (imgNum[IDX_IMG_5].getWidth() / 10);
		imgInfo[IDX_IMG_5][IDX_NUM_H] = (byte) (imgNum[IDX_IMG_5].getHeight());
	}

	public static final void drawImageNumber(Graphics g, String str,
			short[] block, int anchor, byte imgIndex) {
		// Turns the block's anchor point into a single point, the same way drawBlockStr does, and
		// passes the anchor on unchanged.
		short x = block[0], y = block[1];
		if ((anchor & Graphics.RIGHT) != 0) {
			x += block[2];
		} else if ((anchor & Graphics.HCENTER) != 0) {
			x += block[2] >> 1;
		}
		if ((anchor & Graphics.BOTTOM) != 0) {
			y += block[3];
		} else if ((anchor & Graphics.VCENTER) != 0) {
			y += block[3] >> 1;
		}
		drawImageNumber(g, str, x, y, anchor, imgIndex);
	}

	/**
	 * 绘制数字数组 ,以创建图片数字地方为基准.顺序是从左到右,注意锚点效果 不适合显示浮点数字
	 * 
	 * @param g
	 * @param str
	 * @param x
	 * @param y
	 * @param anchor
	 * @param imgIndex
	 */
	public static final void drawImageNumber(Graphics g, String str, short x,
			short y, int anchor, byte imgIndex) {
		// Shifts the first glyph so the last one sits at x for RIGHT, or so the string is centred
		// for HCENTER; the anchor is also applied to each glyph. Example: glyph width 10, "123"
		// with RIGHT gives an offset of -20, so the glyphs are right-anchored at x-20, x-10 and x.
		final int len = str.length();
		int offset_x = 0;
		if ((anchor & Graphics.RIGHT) != 0) {
			offset_x -= (imgInfo[imgIndex][IDX_NUM_W]) * (len - 1);
		} else if ((anchor & Graphics.HCENTER) != 0) {
			offset_x -= ((imgInfo[imgIndex][IDX_NUM_W]) * (len - 1)) >> 1;
		}
		int pos;
		for (int j = 0; j != len; j++) {
			// Spaces and '-' draw nothing but still take up a slot, because the position comes
			// from j. '/' uses glyph slot 10, and any other character is treated as a digit; '7'
			// copies the region starting at 7 glyph widths.
			switch (str.charAt(j)) {
			case ' ':
			case '-':
				continue;
			case '/':
				pos = 10;
				break;
			default:
				pos = (str.charAt(j) - '0');
			}
			g.drawRegion(imgNum[imgIndex], pos
					* (imgInfo[imgIndex][IDX_NUM_W]), 0,
					imgInfo[imgIndex][IDX_NUM_W], imgInfo[imgIndex][IDX_NUM_H],
					0,
					(imgInfo[imgIndex][IDX_NUM_W]) * j + x + offset_x, y,
					anchor);
		}
	}

	// /////////////////////////////////////////////数字层 end

	// ////////////////////////////////////////////排序 start
	public static void sortAsc(short[] data) {
		// Bubble sort: each pass carries the smallest remaining value from the end down to index
		// i-1.
		for (int i = 1; i < data.length; i++) {
			for (int j = data.length - 1; j >= i; j--) {
				if (data[j] < data[j - 1]) {
					short temp = data[j - 1];
					data[j - 1] = data[j];
					data[j] = temp;
				}
			}
		}
	}

	public static void shellSortAsc(short[] data) {
		// The gap is halved from length/2 down to 1; for each gap, a gapped insertion sort done by
		// swaps, ending in a plain insertion sort.
		int step_len = data.length >> 1;
		while (step_len > 0) {
			for (int i = step_len; i < data.length; i++) {
				for (int j = i - step_len; j >= 0 && data[j] > data[j
						+ step_len]; j -= step_len) {
					short temp = data[j];
					data[j] = data[j + step_len];
					data[j + step_len] = temp;
				}
			}
			step_len >>= 1;
		}
	}

	// ////////////////////////////////////////////排序 end

	public static Image[] imgBorder_1 = null;
	/**
	 * winDraw only ever increases it, so it must be set back to 1 before another opening animation
	 * can play.
	 */
	public static int OPEN_STEP = 1;

	public static final void initImgWindow() {
	}

	public static void drawAwindow(Graphics g, short[] b, Image[] imgBorder,
			int bgColor) {
		// The background is inset 3 pixels on every side. Each edge then gets three one-pixel
		// lines, dark, bright and middle from the outside in, stopping 12 pixels short of each
		// corner so the four corner images drawn last can cover the ends.
		fillPolygon(g, b[0] + 3, b[1] + 3, b[2] - (3 << 1), b[3] - (3 << 1),
				bgColor);
		//Boder 部分
		g.setColor(0x62272f);
		g.drawLine(b[0] + 12, b[1], b[0] + b[2] - 12, b[1]);
		g.drawLine(b[0], b[1] + 12, b[0], b[1] + b[3] - 12);
		g.drawLine(b[0] + 12, b[1] + b[3] - 1, b[0] + b[2] - 12, b[1] + b[3]
				- 1);
		g.drawLine(b[0] + b[2] - 1, b[1] + 12, b[0] + b[2] - 1, b[1] + b[3]
				- 12);
		
		g.setColor(16762768);//亮色
		g.drawLine(b[0] + 12, b[1] + 1, b[0] + b[2] - 12, b[1] + 1);
		g.drawLine(b[0] + 1, b[1] + 12, b[0] + 1, b[1] + b[3] - 12);
		g.drawLine(b[0] + 12, b[1] + b[3] - 2, b[0] + b[2] - 12, b[1] + b[3]
				- 2);
		g.drawLine(b[0] + b[2] - 2, b[1] + 12, b[0] + b[2] - 2, b[1] + b[3]
				- 12);
		
		g.setColor(0xe78268);//中色
		g.drawLine(b[0] + 12, b[1] + 2, b[0] + b[2] - 12, b[1] + 2);
		g.drawLine(b[0] + 2, b[1] + 12, b[0] + 2, b[1] + b[3] - 12);
		g.drawLine(b[0] + 12, b[1] + b[3] - 3, b[0] + b[2] - 12, b[1] + b[3]
				- 3);
		g.drawLine(b[0] + b[2] - 3, b[1] + 12, b[0] + b[2] - 3, b[1] + b[3]
				- 12);
		
		// 绘制边角图片: 左上, 右上, 右下, 左下
		g.drawImage(imgBorder[0], b[0], b[1],
				Graphics.LEFT | Graphics.TOP);
		// The top-right corner image sits 16 pixels left of the right edge and 8 above the top
		// edge, unlike the other three, which sit flush at 12 pixels.
		g.drawImage(imgBorder[1], b[0] + b[2]
				- 16, b[1] - 8, Graphics.LEFT
				| Graphics.TOP);
		g.drawImage(imgBorder[2], b[0] + b[2]
				- 12, b[1] + b[3] - 12,
				Graphics.LEFT | Graphics.TOP);
		g.drawImage(imgBorder[3], b[0], b[1] + b[3]
				- 12, Graphics.LEFT | Graphics.TOP);
	}

	public static void drawAMTip(Graphics g, String info, short[] b,
			Image[] imgBorder, int bgColor) {
		// The background is widened 3 pixels on each side; the two end images are anchored on the
		// outside of the left and right edges and raised 3 pixels, and the text is centred and
		// clipped to the box.
		fillPolygon(g, b[0] - 3, b[1], b[2]
				+ (3 << 1), b[3], bgColor);
		g.drawImage(imgBorder[0], b[0], b[1]
				- 3, Graphics.TOP
				| Graphics.RIGHT);
		g.drawImage(imgBorder[1], b[0] + b[2], b[1]
				- 3, Graphics.TOP | Graphics.LEFT);
		g.setClip(b[0], b[1], b[2], b[3]);
		Tools.drawBlockStr(g, info, b, Graphics.HCENTER | Graphics.VCENTER,
				0xffffff);
		g.setClip(0, 0, 384, 640);
	}

	public static boolean winDraw(Graphics g, short[] block, int bgColor) {
		boolean isWindowOpenOver = false;
		// b is the block grown by 6 pixels on each side. Steps 1 to 3 draw a centred frame at 1/4,
		// 2/4 and 3/4 of b's size, with half-sizes of at least 12; from step 4 on the full frame
		// is drawn and true is returned. Example: b 200 wide gives widths 50, 100, 150, then 200.
		short[] b = { (short) (block[0] - 6),
				(short) (block[1] - 6),
				(short) (block[2] + (6 << 1)),
				(short) (block[3] + (6 << 1)) };
		if (OPEN_STEP < 4) {
			int w_step = (b[2] >> 3) * OPEN_STEP, h_step = (b[3] >> 3)
					* OPEN_STEP;
			w_step = w_step < 12 ? 12 : w_step;
			h_step = h_step < 12 ? 12 : h_step;
			short[] temp_block = { (short) (b[0] + (b[2] >> 1) - w_step),
					(short) (b[1] + (b[3] >> 1) - h_step),
					(short) (w_step << 1), (short) (h_step << 1) };
			Tools.drawAwindow(g, temp_block, Tools.imgBorder_1, bgColor);
			OPEN_STEP++;
		} else {
			Tools.drawAwindow(g, b, Tools.imgBorder_1, bgColor);
			isWindowOpenOver = true;
		}
		return isWindowOpenOver;
	}

	/**
	 * Extra pixels between lines, added to FONT_H in drawBlockString.
	 */
	public static int line_H = 3;
	/**
	 * Tags look like [C=3] to set a value or [/C] to close; the letter is read just after '/' or
	 * just before '='.
	 */
	private static final char CSS_MARK_END = '/';
	private static final char CSS_MARK_TAB = 'T';
	private static final char CSS_MARK_COL = 'C';
	private static final char CSS_MARK_ICO = 'I';
	private static final char CSS_MARK_ENT = 'N';
	private static final char CSS_MARK_ASS = '=';
	private static final char css_s = '[';
	private static final char css_e = ']';

	private static final char CSS_NONE_TYPE = 0;
	private static final byte CSS_NONE_VALUE = -1;

	static int index = 0;
	static String test = "";
	/**
	 * Indexed by [C=n]; an n outside 0 to 10 throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] CSS_COLOR_TABLE = {
			// 0 黑, 1 白
			0x000000, 0xffffff,
			// 2 红
			0xff0000,
			// 3 蓝
			0x0012ff,
			// 4 天蓝
			0x00aeff,
			// 5 青绿
			0x00ffc0,
			// 6 绿
			0x00ff1e,
			// 7 紫
			0x9000ff,
			// 8 品红
			0xf600ff,
			// 9 黄
			0xffe400,
			// 10 橙色
			0xffa200 };

	/**
	 * 在区域内绘刻字符串. & 换行; [T=?] Tab偏移?个字宽, [/T] 偏移一个字宽; [C=?] 颜色表第?色, [/C]
	 * 默认颜色; [I=?] 系统Icon, ?为编号; [N=?] 换?行, [/N] 换一行
	 * 
	 * @param g
	 * @param str
	 *            BLOCK字串
	 * @param offset_y
	 *            纵向偏移
	 * @param block
	 *            指定box
	 * @param defColor
	 *            初始颜色或默认颜色0x00xxxxxx
	 * @return 绘制内容的高度
	 */
	public static final int drawBlockString(Graphics g, String str,
			short offset_y, short[] block, int defColor) {
		g.setColor(defColor);
		short x = block[0], y = block[1], e_cusor = 0, a_cusor = 0;
		char mark_type, c;
		short mark_value, s_cusor;
		final int line_spacing = line_H;

		// The clip restricts drawing to the block, so lines scrolled out by offset_y are cut at
		// its edges.
		g.setClip(block[0], block[1], block[2], block[3]);

		for (short i = 0; i < str.length(); i++) {
			c = str.charAt(i);
			switch (c) {
			case css_s:
				mark_type = CSS_NONE_TYPE;
				mark_value = CSS_NONE_VALUE;
				s_cusor = i;
				// Scans to the closing ']' and records the last '/' and '=' inside; a '[' with no
				// ']' runs charAt past the end and throws.
				while (true) {
					i++;
					c = str.charAt(i);
					if (c == css_e) {
						break;
					} else if (c == CSS_MARK_END) {
						e_cusor = i;
					} else if (c == CSS_MARK_ASS) {
						a_cusor = i;
					}
				}
				// e_cusor and a_cusor keep positions from earlier tags, so only positions after
				// this tag's '[' are trusted; if both marks occur, '=' wins. Example "[C=2]": the
				// '=' is at 2, the type is 'C' and the value "2" gives red, while "[/C]" gives 'C'
				// with no value and restores defColor. Text after '=' that is not a number throws
				// NumberFormatException.
				if (e_cusor > s_cusor) {
					mark_type = str.charAt(e_cusor + 1);
				}
				if (a_cusor > s_cusor) {
					mark_type = str.charAt(a_cusor - 1);
					mark_value = Short.parseShort(str.substring(a_cusor + 1, i));
				}
				switch (mark_type) {
				case CSS_MARK_TAB:
					if (mark_value != CSS_NONE_VALUE) {
						// [T=n] moves n full-width cells to the right, and [/T] moves one.
						x += (FontDrawer.FONT_W * mark_value);
					} else {
						x += FontDrawer.FONT_W;
					}
					break;
				case CSS_MARK_COL:
					if (mark_value != CSS_NONE_VALUE) {
						g.setColor(CSS_COLOR_TABLE[mark_value]);
					} else {
						g.setColor(defColor);
					}
					break;
				case CSS_MARK_ICO:
					if (mark_value != CSS_NONE_VALUE) {
						// An icon needs 16 pixels; if it does not fit on the line, the line wraps
						// first. The point 8 pixels right of x and FONT_H_H below the line top is
						// passed to CGame.drawPublicIcon.
						if (x + 16 > block[0] + block[2]) {
							x = block[0];
							y += FontDrawer.FONT_H + line_spacing;
						}
						CGame.drawPublicIcon(g, mark_value, (short) (x + 8),
								(short) (y + offset_y + FontDrawer.FONT_H_H));
						x += 16;
					}
					break;
				case CSS_MARK_ENT:
					if (mark_value != CSS_NONE_VALUE) {
						// [N=n] advances n lines and [/N] one line; both return x to the left
						// edge.
						for (short n = mark_value; n > 0; n--) {
							y += FontDrawer.FONT_H + line_spacing;
						}
					} else {
						y += FontDrawer.FONT_H + line_spacing;
					}
					x = block[0];
					break;
				}
				break;
			case '&':
				y += FontDrawer.FONT_H + line_spacing;
				x = block[0];
				break;
			default:
				// Only characters on lines that overlap the block after scrolling are drawn, but
				// layout advances for every character, so the returned height covers the whole
				// text.
				if (y + offset_y > block[1] - FontDrawer.FONT_H
						&& y + offset_y < block[1] + block[3]) {
					FontDrawer.drawString(g, String.valueOf(c), x, y + offset_y,
							Graphics.LEFT | Graphics.TOP, g.getColor());
				}
				// ASCII 字符占半个字宽
				x += (c < '\u007f') ? FontDrawer.FONT_W_H
						: FontDrawer.FONT_W;

				// 判断换行
				if (x > block[0] + block[2] - FontDrawer.FONT_W) {
					// The wrap is checked after advancing, once less than one full-width cell is
					// left, so no character starts beyond the right edge minus FONT_W.
					x = block[0];
					y += FontDrawer.FONT_H + line_spacing;
				}
				break;
			}
		}
		g.setClip(0, 0, 384, 640);
		// Measured from the block top without offset_y: two lines give 2 × (FONT_H + line_H).
		return y + FontDrawer.FONT_H + line_spacing - block[1];
	}

	/**
	 * 在一个矩形范围内按锚点定点绘制字符串
	 * 
	 * @param g
	 * @param str
	 * @param block
	 * @param anchor
	 * @param color
	 */
	public static final void drawBlockStr(Graphics g, String str,
			short[] block, int anchor, int color) {
		// Moves the point to the right, centre, bottom or middle of the block as the anchor asks,
		// then FontDrawer aligns the text around it. Example: HCENTER|VCENTER on {10, 20, 100, 40}
		// gives (60, 40).
		short x = block[0], y = block[1];
		if ((anchor & Graphics.RIGHT) != 0) {
			x += block[2];
		} else if ((anchor & Graphics.HCENTER) != 0) {
			x += block[2] >> 1;
		}
		if ((anchor & Graphics.BOTTOM) != 0) {
			y += block[3];
		} else if ((anchor & Graphics.VCENTER) != 0) {
			y += block[3] >> 1;
		}
		FontDrawer.drawString(g, str, x, y, anchor, color);
	}

	/**
	 * 绘制水平滚动文本（限小于一个block长度）
	 * 
	 * @param g
	 * @param str
	 * @param offset_x
	 * @param block
	 * @param anchor
	 * @param color
	 */
	public static final void drawHScrollString(Graphics g, String str,
			short offset_x, short[] block, int anchor, int color) {
		// The same anchor point as drawBlockStr, moved by offset_x and clipped to the block, so
		// changing offset_x from frame to frame scrolls the text inside it.
		g.setClip(block[0], block[1], block[2], block[3]);
		short x = block[0], y = block[1];
		if ((anchor & Graphics.RIGHT) != 0) {
			x += block[2];
		} else if ((anchor & Graphics.HCENTER) != 0) {
			x += block[2] >> 1;
		}
		if ((anchor & Graphics.BOTTOM) != 0) {
			y += block[3];
		} else if ((anchor & Graphics.VCENTER) != 0) {
			y += block[3] >> 1;
		}

		FontDrawer.drawString(g, str, x + offset_x, y, anchor, color);
		g.setClip(0, 0, 384, 640);
	}

	/**
	 * 绘制纵列滚动文本
	 * 
	 * @param g
	 * @param str
	 *            字符串信息, & | \n 换行
	 * @param offset_y
	 *            滚动偏移量
	 * @param block
	 *            绘制区域 [x, y, w, h]
	 * @param anchor
	 *            文字定点
	 * @param defColor
	 *            文字颜色
	 * @return 绘制内容的高度
	 */
	public static final int drawVScrollString(Graphics g, String str,
			short offset_y, final short[] block, int anchor, int defColor) {
		// Lines are filled by measured width, with ASCII at half width, and break at '&', '|' or
		// newline; the break character itself is not drawn.
		short sx = (block[0]), sy = (block[1]);
		final short max_width = (block[2]);

		String line_buf = null;
		int cur_width = 0, total_height = 0;
		int space = 1;

		int ps = 0, pe;
		g.setClip(block[0], block[1], block[2], block[3]);
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) < '\u007f') {
				cur_width += FontDrawer.FONT_W_H;
			} else {
				cur_width += FontDrawer.FONT_W;
			}
			if (str.charAt(i) == '&' || str.charAt(i) == '|'
					|| str.charAt(i) == '\n') {
				// The substring stops before the break character, and the next line starts after
				// it.
				line_buf = str.substring(ps, i - 1 + 1);
				ps = i + 1;
				cur_width = 0;
			} else if (cur_width > max_width) {
				// 当前字符放到下一行重新计算
				i--;
				// After i-- this is the overflowing character's index, so that character becomes
				// the first one of the next line.
				pe = i + 1;
				line_buf = str.substring(ps, pe);
				cur_width = 0;
				ps = pe;
			} else {
				if (i == str.length() - 1) {
					pe = i + 1;
					line_buf = str.substring(ps, pe);
					cur_width = 0;
				}
			}
			if (line_buf != null) {
				// Only the x from getXY is used; lines always stack downward from the block top,
				// FONT_H + 1 apart.
				short[] p = getXY(block, anchor);// 得到所有绘制点
				sx = p[0];

				if (sy + offset_y > block[1] - FontDrawer.FONT_H
						&& sy + offset_y < block[1] + block[3]) {
					FontDrawer.drawString(g, line_buf, sx, sy + offset_y, anchor, defColor);
				}

				sy += (FontDrawer.FONT_H + space);
				total_height = sy;
				line_buf = null;
			}
		}

		g.setClip(0, 0, 384, 640);
		// The bottom of the last line measured from the block top; an empty string gives -block[1]
		// because total_height stays 0.
		return total_height - block[1];
	}

	/** 得到从某个角开始平移的距离 **/
	public static short[] getXY(short[] block, int anchor) {
		// BOTTOM moves y to the bottom edge, and HCENTER is checked before RIGHT; VCENTER is not
		// handled.
		short[] p = { block[0], block[1] };
		if ((anchor & Graphics.BOTTOM) != 0) {
			p[1] += block[3];
		}

		if ((anchor & Graphics.HCENTER) != 0) {
			p[0] += block[2] >> 1;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			p[0] += block[2];
		}
		return p;
	}

	/** 全局静态变量，辅助翻页功能 */
	public static short[] drawTextPagePos = null;
	/**
	 * drawTextPagePos[k] is the string index where page k starts. Entry 0 is 0 from allocation,
	 * and each later entry is set only when the page before it is drawn, so pages must be drawn in
	 * order before paging forward.
	 */
	public static byte curPage = 0;

	/** 初始化翻页，需手动调用 */
	public static final void initDrawText(String str, short[] block) {
		// The page count comes from the block's width and height; pageDownText and drawText throw
		// NullPointerException until this has run.
		curPage = 0;
		drawTextPagePos = null;
		drawTextPagePos = new short[getTextPageNum(str, block[2], block[3])];
	}

	/** 辅助翻页功能 */
	public static final void pageUpText() {
		// Clamped at the first page.
		if (curPage > 0) {
			curPage--;
		} else {
			curPage = 0;
		}
	}

	/** 辅助翻页功能 */
	public static final void pageDownText() {
		// Clamped at the last page counted by initDrawText.
		if (curPage < drawTextPagePos.length - 1) {
			curPage++;
		} else {
			curPage = (byte) (drawTextPagePos.length - 1);
		}
	}

	/**
	 * 绘制文本：辅助翻页功能
	 * 
	 * @param g
	 * @param str
	 * @param block
	 * @param defColor
	 */
	public static final void drawText(Graphics g, String str, short[] block,
			int defColor) {
		// Draws the current page and, unless it is the last one, stores where the next page
		// starts.
		if (curPage < drawTextPagePos.length - 1) {
			drawTextPagePos[curPage + 1] = drawText(g, str,
					drawTextPagePos[curPage], block, defColor);
		} else {
			drawText(g, str, drawTextPagePos[curPage], block, defColor);
		}
	}

	/** 行高 */
	public static final byte f_h = (byte) (FontDrawer.FONT_H + 3);

	/**
	 * 成块绘制字符串 翻页/绘制 共用
	 * 
	 * @param g
	 * @param str
	 * @param pos
	 *            起始位置
	 * @param block
	 * @param defColor
	 * @return 本页绘制结束的位置
	 */
	private static final short drawText(Graphics g, String str, short pos,
			short[] block, int defColor) {
		// Draws from pos until the block is full and returns the index where the next page starts.
		// Only colour tags change anything here; other tags are read and skipped, and '|' starts a
		// new line indented by one full-width cell.
		short draw_x = block[0];
		short draw_y = block[1];
		short e_cusor = 0, a_cusor = 0;
		g.setColor(defColor);
		int curDrawColor = defColor;
		for (; pos < str.length(); pos++) {
			char c = str.charAt(pos);
			switch (c) {
			case css_s:
				char mark_type = CSS_NONE_TYPE;
				short mark_value = CSS_NONE_VALUE, s_cusor = pos;

				// The tag must be closed by ']', or charAt runs past the end and throws.
				c = str.charAt(++pos);
				while (c != css_e) {
					if (c == CSS_MARK_END) {
						e_cusor = pos;
					} else if (c == CSS_MARK_ASS) {
						a_cusor = pos;
					}
					c = str.charAt(++pos);
				}
				if (e_cusor > s_cusor) {
					mark_type = str.charAt(e_cusor + 1);
				}
				if (a_cusor > s_cusor) {
					mark_type = str.charAt(a_cusor - 1);
					mark_value = Short.parseShort(str.substring(a_cusor + 1,
							pos));
				}
				switch (mark_type) {
				case CSS_MARK_COL:
					if (mark_value != CSS_NONE_VALUE) {
						curDrawColor = CSS_COLOR_TABLE[mark_value];
					} else {
						curDrawColor = defColor;
					}
					break;
				}
				break;
			case '|':
				draw_x = block[0];
				draw_x += FontDrawer.FONT_W;
				draw_y += (f_h);
				// 判断是否绘制完成
				if (draw_y > block[1] + block[3] - FontDrawer.FONT_H) {
					// Returns the '|' itself, so the next page replays this break: its first line
					// starts one row down and indented.
					return pos;
				}
				break;
			default:
				FontDrawer.drawString(g, String.valueOf(c), draw_x, draw_y,
						Graphics.LEFT | Graphics.TOP, curDrawColor);
				draw_x += (c < '\u007f') ? FontDrawer.FONT_W_H
						: FontDrawer.FONT_W;
				if (draw_x > block[0] + block[2] - FontDrawer.FONT_W) {
					draw_x = block[0];
					draw_y += (f_h);
					// 判断是否绘制完成
					if (draw_y > block[1] + block[3] - FontDrawer.FONT_H) {
						// This character is drawn, so the next page starts after it.
						return (short) (pos + 1);
					}
				}
				break;
			}
		}
		// The end of the text was reached, so str.length() is returned.
		return pos;
	}

	/**
	 * 判断出一段文本的页数
	 * 
	 * @param str
	 * @param w
	 * @param h
	 * @return
	 */
	private static final short getTextPageNum(String str, short w, short h) {
		// Repeats drawText's line and page-break arithmetic without drawing, relative to (0, 0),
		// skipping tags; the count starts at 1, so an empty string still has one page.
		short draw_x = 0;
		short draw_y = 0;
		short pageNum = 1;
		char c;
		for (short pos = 0; pos < str.length(); pos++) {
			c = str.charAt(pos);
			switch (c) {
			case css_s:
				while (str.charAt(++pos) != css_e) {
				}
				break;
			case '|':
				draw_x = 0;
				draw_x += FontDrawer.FONT_W;
				draw_y += (f_h);
				// 判断是否绘制完成
				if (draw_y > h - FontDrawer.FONT_H) {
					draw_x = 0;
					draw_y = 0;
					pageNum++;
				}
				break;
			default:
				draw_x += (c < '\u007f') ? FontDrawer.FONT_W_H
						: FontDrawer.FONT_W;
				if (draw_x > w - FontDrawer.FONT_W) {
					draw_x = 0;
					draw_y += (f_h);
					// 判断是否绘制完成
					if (draw_y > h - FontDrawer.FONT_H) {
						draw_x = 0;
						draw_y = 0;
						pageNum++;
					}
				}
				break;
			}
		}
		return pageNum;
	}

	/**
	 * Unlike the [x, y, w, h] blocks used by the drawing methods, box here is corner pairs [x0,
	 * y0, x1, y1] with x0 ≤ x1 and y0 ≤ y1, and the edges count as inside.
	 */
	public static boolean isPointerInBox(int x, int y, short[] box) {
		if (x >= box[0] && x <= box[2] && y >= box[1] && y <= box[3]) {
			return true;
		} else {
			return false;
		}
	}
}
