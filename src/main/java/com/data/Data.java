/*
 * Loads the role, equipment, goods and skill tables and the dealer lists from one stream into
 * static fields. The read order in loadGameData is the file's layout, so a table that is added or
 * moved must change in both places. Name tables go through readNames, and any exception is
 * printed, leaving the tables after the failing one unread.
 */
package com.data;

import com.util.Tools;
import com.velderex.Res;
import com.velderex.ResName;

import java.io.DataInputStream;

/**
 * Role, item, equipment and skill tables, read from FN_GAME_DATA in the order they are declared.
 */
public class Data {

	/** [type][property 0..11][A,B,C,D], see XObject.getProbyLevel */
	public static int[][][] ROLE_FORMULA_PARAM;
	/** [hero][col], cols 3, 5, 7 = skill ids */
	public static short[][] ROLE_INFO;
	public static String[] STR_ROLE_PROPERTY_NAMES;
	/** [id][0 name, 1 description, 2 brief] */
	public static String[][] STR_EQUIP_NAMES;
	/** [id][0 icon, 1 price, 3 detail type] */
	public static short[][] EQUIP_INFO;
	public static short[][] EQUIP_AFFECTED_PROPERTY;
	public static String[][] STR_GOODS_NAMES;
	public static short[][] GOODS_INFO;
	public static short[][] GOODS_AFFECTED_PROPERTY;
	public static short[][] GOODS_AFFECTED_STATE;
	public static String[][] STR_SKILL_NAMES;
	/** [id][0 icon, 1 detail type, 2 max level, 6 price] */
	public static short[][] SKILL_INFO;
	/** [id][property], bonus per skill level */
	public static short[][] SKILL_AFFECTED_PROPERTY;
	public static short[][] DEALER_EQUIP;
	public static short[][] DEALER_GOODS;
	public static short[][] DEALER_SKILL;

	public static void loadGameData() {
		try {
			DataInputStream dis = Res.getFileStream(ResName.FN_GAME_DATA);
			// ROLE_FORMULA_PARAM has three dimensions: a short count of types, then one
			// two-dimensional int table per type.
			ROLE_FORMULA_PARAM = new int[dis.readShort()][][];
			for (int i = 0; i < ROLE_FORMULA_PARAM.length; i++) {
				ROLE_FORMULA_PARAM[i] = Tools.readIntArr_2D(dis);
			}
			ROLE_INFO = Tools.readShortArr_2D(dis);
			// Property names are a short count followed by that many UTF strings, one per
			// property.
			STR_ROLE_PROPERTY_NAMES = new String[dis.readShort()];
			for (int i = 0; i < STR_ROLE_PROPERTY_NAMES.length; i++) {
				STR_ROLE_PROPERTY_NAMES[i] = dis.readUTF();
			}
			STR_EQUIP_NAMES = readNames(dis);
			EQUIP_INFO = Tools.readShortArr_2D(dis);
			EQUIP_AFFECTED_PROPERTY = Tools.readShortArr_2D(dis);
			STR_GOODS_NAMES = readNames(dis);
			GOODS_INFO = Tools.readShortArr_2D(dis);
			GOODS_AFFECTED_PROPERTY = Tools.readShortArr_2D(dis);
			GOODS_AFFECTED_STATE = Tools.readShortArr_2D(dis);
			STR_SKILL_NAMES = readNames(dis);
			SKILL_INFO = Tools.readShortArr_2D(dis);
			SKILL_AFFECTED_PROPERTY = Tools.readShortArr_2D(dis);
			DEALER_EQUIP = Tools.readShortArr_2D(dis);
			DEALER_GOODS = Tools.readShortArr_2D(dis);
			DEALER_SKILL = Tools.readShortArr_2D(dis);
			dis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** short count; count x {UTF name, UTF description, UTF brief} */
	private static String[][] readNames(DataInputStream dis) throws Exception {
		// Every row always has exactly three entries. A count of 0 gives an empty array and reads
		// no strings.
		String[][] names = new String[dis.readShort()][3];
		for (int i = 0; i < names.length; i++) {
			for (int j = 0; j < 3; j++) {
				names[i][j] = dis.readUTF();
			}
		}
		return names;
	}
}
