/*
 * Loads the bullet group, bullet particle, path and path atom tables from one resource stream into
 * static fields, in a fixed order that must match the file. The three-dimensional tables use
 * readShortArr_3D, which reads a short count and then that many two-dimensional tables. A failed
 * read is printed, and the tables not yet read keep their previous values.
 */
package com.data;

import com.util.Tools;
import com.velderex.Res;
import com.velderex.ResName;

import java.io.DataInputStream;

/**
 * Bullet groups and flight paths, read from FN_FLYDATA.
 */
public class CFlyerData {

	/** [group][row]{0 bulletGroupData id, 1 reload, 2 count, 3 animation id} */
	public static short[][][] flyBulletGroup;
	/** [id][particle][13], see XParticle.creatParticle */
	public static short[][][] bulletGroupData;
	/** [path][step]{atom id, repeat count, link action} */
	public static short[][][] pathGroupData;
	/** [atom] (dx,dy) pairs, pair 0 skipped */
	public static byte[][] pathAtom;

	public static void loadFlyerData() {
		try {
			DataInputStream dis = Res.getFileStream(ResName.FN_FLYDATA);
			flyBulletGroup = readShortArr_3D(dis);
			bulletGroupData = readShortArr_3D(dis);
			pathGroupData = readShortArr_3D(dis);
			pathAtom = Tools.readArrayByte_2D(dis);
			dis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static short[][][] readShortArr_3D(DataInputStream dis) throws Exception {
		short[][][] result = new short[dis.readShort()][][];
		for (int i = 0; i < result.length; i++) {
			result[i] = Tools.readShortArr_2D(dis);
		}
		return result;
	}
}
