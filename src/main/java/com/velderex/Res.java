/*
 * Holds global game data and caches of shared resources in static fields. loadGlobalData must run
 * first: it reads the config stream for scene offsets, special animation IDs, per-scene animation
 * masks and per-class actor tables, and sizes the empty animation and MLG arrays. Animations and
 * their MLGs are then loaded on demand from separate files by ID. releaseAniMlg frees an animation
 * and then any animation MLG that no remaining animation needs, a set that getNeedMlgFlag
 * rebuilds. Map.loadLevelMap fills the mapMLGs slots.
 */
package com.velderex;

import com.data.CFlyerData;
import com.util.Tools;

import java.io.DataInputStream;

public class Res {

	public static final DataInputStream getFileStream(String file) throws Exception {
		return new DataInputStream(Tools.getResourceAsStream(file));
	}

	/**
	 * True only when every bit of flag is set: with classFlags 0110, flag 0010 passes but flag
	 * 0011 fails. A zero flag always passes.
	 */
	public static final boolean checkClassFlag(int class_idx, int flag) {
		return (classFlags[class_idx] & flag) == flag;
	}

	public static byte sceneCount;

	/**
	 * Holds sceneCount + 1 offsets, read in file order.
	 */
	public static int[] sceneOffset;

	public static short[][] animationMasks;

	public static short systemFaceAniID = -1;

	public static short dialogHeadAniID = -1;

	public static short goodsIconAniID = -1;

	public static short effectAniID = -1;

	public static short actorClassCount;

	public static short mapMLGCount;

	public static short aniMLGCount;

	public static short animationCount;

	public static short classAnimationIDs[];

	public static short classAIIDs[];

	public static byte classDefaultZs[];

	public static byte classFlags[];

	public static byte classDataType[];

	public static ContractionMLG mapMLGs[];

	public static ContractionMLG aniMLGs[];

	public static Animation animations[];

	/**
	 * If the read fails part-way, the exception is printed and fields read so far keep their
	 * values; CFlyerData.loadFlyerData still runs after the catch.
	 */
	public static void loadGlobalData() {
		try {
			DataInputStream dis = getFileStream(ResName.FN_CONFIG);
			// Scene offset section
			sceneCount = dis.readByte();
			sceneOffset = new int[sceneCount + 1];
			for (int i = 0; i < sceneOffset.length; i++) {
				sceneOffset[i] = dis.readInt();
			}
			systemFaceAniID = dis.readShort();
			dialogHeadAniID = dis.readShort();
			goodsIconAniID = dis.readShort();
			effectAniID = dis.readShort();
			animationCount = dis.readShort();
			animations = new Animation[animationCount];
			mapMLGCount = dis.readShort();
			mapMLGs = new ContractionMLG[mapMLGCount];
			aniMLGCount = dis.readShort();
			aniMLGs = new ContractionMLG[aniMLGCount];
			// Animation mask section
			animationMasks = new short[sceneCount][];
			for (int i = 0; i < sceneCount; i++) {
				animationMasks[i] = new short[dis.readShort()];
				for (int j = 0; j < animationMasks[i].length; j++) {
					animationMasks[i][j] = dis.readShort();

				}
			}
			// Actor data section
			actorClassCount = dis.readByte();
			classAnimationIDs = new short[actorClassCount];
			classAIIDs = new short[actorClassCount];
			classDefaultZs = new byte[actorClassCount];
			classFlags = new byte[actorClassCount];
			classDataType = new byte[actorClassCount];
			for (int i = 0; i < actorClassCount; i++) {
				classAnimationIDs[i] = dis.readShort();
				classAIIDs[i] = dis.readShort();
				classDefaultZs[i] = dis.readByte();
				classFlags[i] = dis.readByte();
				classDataType[i] = dis.readByte();
			}
			dis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		CFlyerData.loadFlyerData();
	}

	/**
	 * Destroys and clears the animation first, so the needed set is built only from the animations
	 * that remain. Any loaded animation MLG without a bit in that set is destroyed. A negative or
	 * unloaded ID releases nothing.
	 */
	public static final void releaseAniMlg(short aniID) {
		if (aniID < 0 || animations[aniID] == null) {
			return;
		}
		animations[aniID].destroy();
		animations[aniID] = null;
		long[] loadMlgFlag = getNeedMlgFlag();
		for (int i = 0; i < aniMLGCount; i++) {
			if (aniMLGs[i] != null
					&& (loadMlgFlag[i >> 6] & (1L << (i % 64))) == 0) {
				aniMLGs[i].destroy();
				aniMLGs[i] = null;
			}
		}
	}

	/**
	 * One bit per animation MLG, packed 64 per word as in the map bitset; each loaded animation
	 * adds its bits through getMLGFlag.
	 */
	public static final long[] getNeedMlgFlag() {
		long[] loadMlgFlag = new long[aniMLGCount / 64 + 1];
		for (byte i = 0; i < loadMlgFlag.length; i++) {
			loadMlgFlag[i] = 0;
		}
		for (int i = 0; i < animationCount; i++) {
			if (animations[i] != null) {
				animations[i].getMLGFlag(loadMlgFlag);
			}
		}
		return loadMlgFlag;
	}

	/**
	 * A negative or already loaded ID returns at once. The .a file is read first, then each MLG
	 * the animation lists is loaded only if its slot is empty. If the read fails the slot stays
	 * null, and System.gc runs either way.
	 */
	public static void loadAni(short aniID) {

		if (aniID < 0 || animations[aniID] != null
				|| animations[aniID] != null) {
			return;
		}
		try {
			DataInputStream dis = getFileStream(ResName.ANI_PATH + aniID
					+ ".a");
			animations[aniID] = Animation.read(dis);
			dis.close();
			short[] mlg = animations[aniID].mlgs;
			for (byte i = 0; i < mlg.length; i++) {
				if (aniMLGs[mlg[i]] == null) {
					loadMlg(mlg[i]);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		}
		System.gc();
	}

	/**
	 * Reads ANI_PATH plus the ID with the .m suffix into aniMLGs; a slot that is already filled is
	 * left as is. On failure the exception is printed and the slot stays null.
	 */
	public static void loadMlg(short mlgId) {

		if (aniMLGs[mlgId] != null) {
			return;
		}
		try {
			DataInputStream dis = getFileStream(ResName.ANI_PATH + mlgId + ".m");
			aniMLGs[mlgId] = ContractionMLG.read(dis);
			dis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
