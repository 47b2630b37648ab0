/*
 * Loads the script tables and runs them as a small byte-code interpreter. loadQuestVar and
 * loadOptionDlgData fill the global variables and option dialogs, and loadScript replaces a
 * level's scripts. initObjectScript must run for an actor before scanScript is called for it each
 * frame. When scanScript finishes a sub-script, it records the actor and its conducts and switches
 * the game to GST_SCRIPT_RUN, where doScriptRun executes them. Because the conduct position is
 * static, only one script can run at a time.
 */
package game.script;

import com.util.Tools;
import com.velderex.Res;
import com.velderex.ResName;

import game.CGame;
import game.object.XObject;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Level scripts. An actor's script (row column 5) is a list of sub-scripts, each a condition
 * string and a conduct string. The conditions are passed one by one while the actor scans; when
 * all have passed, the conducts run in GST_SCRIPT_RUN and the next sub-script is scanned.
 * Codes: conditions 0 wait, 1 actor flag, 2 variable;
 * conducts 0 wait, 1 variable, 2 tip, 3 actor flag, 4 level pass, 5 scene change.
 */
public class Script {

	public static short[] systemVariates;
	/** 0 kept, 1 cleared on a new game, 2 cleared at every level load */
	public static byte[] svType;
	public static String[] questionContent;
	public static String[][] optionContent;
	public static int[] dlgOpValue;

	/** the running conduct's code, its position in curScriptConduct and the string's length */
	public static byte conduct;
	public static int conductIndex;
	public static int conductCount;

	public XObject objScriptRun;
	/** [script][sub-script] condition strings */
	public byte[][][] scriptLevelConditions;
	/** [script][sub-script] conduct strings */
	public byte[][][] scriptLevelConducts;
	public byte[] curScriptConduct;
	public String[] dailogLevelText;
	public short[][] dailogLevelSignInfo;

	public static void loadQuestVar() {
		try {
			DataInputStream dis = Res.getFileStream(ResName.FN_SCRIPT_CONFIG);
			svType = Tools.readArrayByte(dis);
			// There is one variable per svType entry, each starting at 0, so variable ids in
			// scripts must be below svType.length.
			systemVariates = new short[svType.length];
			dis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void loadOptionDlgData() {
		try {
			DataInputStream dis = Res.getFileStream(ResName.FN_OP);
			int count = dis.readShort();
			questionContent = new String[count];
			optionContent = new String[count][];
			dlgOpValue = new int[count];
			for (int i = 0; i < count; i++) {
				questionContent[i] = dis.readUTF();
				// Each question has its own option count, read just before its options.
				optionContent[i] = new String[dis.readShort()];
				for (int j = 0; j < optionContent[i].length; j++) {
					optionContent[i][j] = dis.readUTF();
				}
			}
			dis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void loadScript(byte level) {
		try {
			// Level scripts are named by level number; for example, level 3 reads SCRIPT_PATH +
			// "3.bin".
			DataInputStream dis = Res.getFileStream(ResName.SCRIPT_PATH + level + ".bin");
			int count = dis.readShort();
			scriptLevelConditions = new byte[count][][];
			scriptLevelConducts = new byte[count][][];
			for (int i = 0; i < count; i++) {
				scriptLevelConditions[i] = Tools.readArrayByte_2D(dis);
				scriptLevelConducts[i] = Tools.readArrayByte_2D(dis);
			}
			dailogLevelText = new String[dis.readShort()];
			for (int i = 0; i < dailogLevelText.length; i++) {
				dailogLevelText[i] = dis.readUTF();
			}
			dailogLevelSignInfo = Tools.readShortArr_2D(dis);
			dis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void initObjectScript(XObject obj) {
		obj.scanStartSubScriptID = 0;
		obj.conditionIndex = 0;
		obj.waitCounter = 0;
		// Sub-script 0 of the actor's script is scanned first. An actor with a negative scriptID,
		// or one set up before loadScript, gets null and never scans.
		obj.curScriptConditions = (obj.scriptID < 0 || scriptLevelConditions == null) ? null
				: scriptLevelConditions[obj.scriptID][0];
	}

	private static short readShort(byte[] data, int pos) {
		return CGame.CombineShort(data[pos], data[pos + 1]);
	}

	public void scanScript(XObject obj) {
		byte[] cond = obj.curScriptConditions;
		// Scanning pauses while the hero does not allow it, and conditionIndex keeps the place.
		if (cond == null || !CGame.curHero.canScanScript()) {
			return;
		}
		int i = obj.conditionIndex;
		while (i < cond.length) {
			boolean pass;
			// Flag and variable conditions take five bytes, a code and two shorts; the wait
			// condition takes three bytes.
			int next = i + 5;
			switch (cond[i]) {
			case 0:
				// The wait counts scan calls: a wait of 30 passes on the 30th scan, then resets
				// the counter for later waits.
				pass = ++obj.waitCounter >= readShort(cond, i + 1);
				if (pass) {
					obj.waitCounter = 0;
				}
				next = i + 3;
				break;
			case 1: {
				XObject target = CGame.getObject(readShort(cond, i + 1));
				pass = target != null && target.checkFlag(readShort(cond, i + 3));
				break;
			}
			default:
				pass = systemVariates[readShort(cond, i + 1)] == readShort(cond, i + 3);
				break;
			}
			if (!pass) {
				// A failed condition stops the scan here. conditionIndex keeps the conditions
				// already passed, so they are not tested again on the next scan.
				return;
			}
			i = next;
			obj.conditionIndex = (short) i;
		}
		// every condition passed: run this sub-script's conducts, then scan the next one
		curScriptConduct = scriptLevelConducts[obj.scriptID][obj.scanStartSubScriptID];
		conductIndex = 0;
		conductCount = curScriptConduct.length;
		obj.scanStartSubScriptID++;
		obj.conditionIndex = 0;
		obj.waitCounter = 0;
		byte[][] subs = scriptLevelConditions[obj.scriptID];
		// After the last sub-script the actor has no conditions left and scans nothing more.
		obj.curScriptConditions = obj.scanStartSubScriptID < subs.length ? subs[obj.scanStartSubScriptID] : null;
		// Flag 2048 marks the actor whose conducts are running; exitScriptRun clears it.
		obj.setFlag(2048);
		objScriptRun = obj;
		CGame.setState(CGame.GST_SCRIPT_RUN);
	}

	public static void initScriptRun() {
		CGame.curHero.intoScript();
	}

	public static void exitScriptRun() {
		Script s = CGame.script;
		if (s.objScriptRun != null) {
			s.objScriptRun.clearFlag(2048);
			s.objScriptRun = null;
		}
		s.curScriptConduct = null;
		CGame.curHero.exitScript();
	}

	/** Runs the level for a frame, then the conducts until one waits or the string ends. */
	public void doScriptRun() {
		// The level keeps updating during a script, so actors still move while conducts wait.
		CGame.updateObjDynamicTable();
		CGame.updateObjectLogic();
		CGame.logicParticle();
		CGame.logicCamera();
		byte[] c = curScriptConduct;
		// The loop also ends when a conduct changes the game state, as the scene change does.
		while (CGame.gameState == CGame.GST_SCRIPT_RUN) {
			if (conductIndex >= conductCount) {
				// Running past the end of the string returns the game to GST_GAME_RUN.
				// conductCount is the length that scanScript set.
				CGame.setState(CGame.GST_GAME_RUN);
				return;
			}
			int i = conductIndex;
			conduct = c[i];
			switch (conduct) {
			case 0:
				// A wait returns without advancing conductIndex, so the same conduct is tried
				// again next frame. It uses the actor's waitCounter, which scanScript reset.
				if (++objScriptRun.waitCounter < readShort(c, i + 1)) {
					return;
				}
				objScriptRun.waitCounter = 0;
				i += 3;
				break;
			case 1:
				systemVariates[readShort(c, i + 1)] = readShort(c, i + 3);
				i += 5;
				break;
			case 2:
				CGame.initTips(CGame.TIPS_SHOW, dailogLevelText[readShort(c, i + 1)]);
				i += 3;
				break;
			case 3: {
				XObject target = CGame.getObject(readShort(c, i + 1));
				if (target != null) {
					target.setFlag(readShort(c, i + 3));
					target.clearFlag(readShort(c, i + 5));
				}
				i += 7;
				break;
			}
			case 4:
				// The level pass conduct is a single byte: it sets the pass with a timer of 100
				// and goes on.
				CGame.isLevelPass = true;
				CGame.levelPasstime = 100;
				i += 1;
				break;
			default:
				// The scene change reads a level byte, x and y shorts and a direction byte, seven
				// bytes in all. The index is saved before returning because the state change ends
				// this call.
				CGame.new_level = c[i + 1];
				CGame.new_x = readShort(c, i + 2);
				CGame.new_y = readShort(c, i + 4);
				CGame.new_dir = c[i + 6];
				i += 7;
				conductIndex = i;
				CGame.setState(CGame.GST_SCENE_OPEN_CLOSE);
				return;
			}
			conductIndex = i;
		}
	}

	public static void drawScriptRun(Graphics g) {
		CGame.drawLevel(g);
	}
}
