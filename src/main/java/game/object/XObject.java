/*
 * Models a game actor. init fills ids, position and boxes from a short record, derives a
 * level-scaled stat array, then hands the object to the script system. asc holds the sequence
 * index and delay tick of the current animation action; the collision and attack boxes come from
 * the animation's box data shifted by p_x/p_y. Key frames of the animation spawn particles, shake
 * the screen or toggle a pause flag. changeHP moves the actor into the die state, and from there
 * doDie and die step through flag bits until FL_DIED is set.
 */
package game.object;

import com.data.CFlyerData;
import com.data.Data;
import com.velderex.Animation;
import com.velderex.Res;
import com.util.Tools;

import game.CGame;
import game.ui.GameUI;

import javax.microedition.lcdui.Graphics;

/**
 * The unqualified ST_ and FL_ constants used below come from the dActor interface.
 */
public class XObject implements dActor {

	/**
	 * Reserve values that doKeyFrame switches on after folding values above 10 down by 10.
	 */
	public static final byte KFV_D = 0;
	public static final byte KFV_1 = 1;
	public static final byte KFV_2 = 2;
	public static final byte KFV_3 = 3;
	public static final byte KFV_4 = 4;
	public static final byte KFV_5 = 5;
	/**
	 * Passed as the third entry of the screen-effect arrays built in doKeyFrame.
	 */
	public static final byte KF_SHAKE_VALUE = 8;
	public static final byte KFV_HERO_PARTICLE = 9;

	/**
	 * Column indexes into one row of CFlyerData.pathGroupData, as read by logicPath.
	 */
	public static final byte PATH_INFO_ATOM_ID = 0;
	public static final byte PATH_INFO_DO_TIMES = 1;
	public static final byte PATH_INFO_LINK_STAE = 2;

	public static byte autoMoveNumInScript = 0;

	public boolean isSpecial;
	public byte pre_state;
	public byte cur_state;
	public short lev = 1;
	public byte flag_class = 0;
	public short waitCounter = 0;
	public short conditionIndex = 0;

	public short classID;
	public short actorID;
	public short aniID;
	public short aiID;
	public short actionID;
	public short scriptID;
	public short layerID;
	public short flag_actor;
	public short linkDataType;
	/**
	 * Twelve entries from getProbyLevel: [0] current HP and [1] its cap, as used by changeHP; [3]
	 * is the particle id for the hero particle key frame.
	 */
	public short[] property;
	/**
	 * setState sets this to -1, so the first update of a state makes it 0; isActionOver needs it
	 * above 0, which takes at least two updates.
	 */
	public short logicStateRunTime = -1;
	public int flyDir;
	public int m_invincibler;

	/**
	 * For enemies, param[12 + 2k] and param[13 + 2k] are per-step offsets for path_idx k; param[1]
	 * > 0 retires the path when it ends.
	 */
	public short[] param;

	// [0] sequence index, [1] delay counter
	public byte[] asc;
	/**
	 * Both boxes are {x1, y1, x2, y2} in world coordinates; activeBox comes from the record, while
	 * checkColBox rebuilds colBox from the animation.
	 */
	public short[] activeBox;
	public short[] colBox;

	public byte autoEndMoveDir;
	public short autoMoveEndX;
	public short autoMoveEndY;

	/**
	 * Any negative value makes logicPath do nothing and return false.
	 */
	public short pathID = -1;
	public short pathCount;
	public byte path_idx;
	/**
	 * path_step indexes rows of the path, path_atom_cycle counts repeats of the current row, and
	 * path_atom_step indexes dx/dy pairs of the atom, starting at pair 1.
	 */
	public short path_step = 0;
	public short path_atom_cycle = 0;
	public short path_atom_step = 1;
	public short offset_x = 0;
	public short offset_y = 0;

	public short scanStartSubScriptID;
	public byte[] curScriptConditions;

	/**
	 * The script init runs last, so it sees position, flags and stats already filled.
	 */
	public void init(short[] base) {
		setBaseInfo(base);
		initProperty();
		CGame.script.initObjectScript(this);
	}

	public void initProperty() {
		property = getProbyLevel(lev, linkDataType);
		// A new actor starts at full HP.
		property[0] = property[1];
	}

	/**
	 * Record layout: [0] class, [1] actor id, [2] flags, [4] layer, [5] script, [6] animation, [7]
	 * action, [8]/[9] position, [10..13] active box. Both the base and the current position start
	 * at the same point.
	 */
	public void setBaseInfo(short[] base) {
		classID = base[0];
		actorID = base[1];
		aniID = base[6];
		aiID = Res.classAIIDs[classID];
		actionID = base[7];
		scriptID = base[5];
		flag_actor = base[2];
		flag_class = Res.classFlags[classID];
		b_x = base[8];
		p_x = base[8];
		b_y = base[9];
		p_y = base[9];
		layerID = base[4];
		activeBox = new short[4];
		activeBox[0] = base[10];
		activeBox[1] = base[11];
		activeBox[2] = base[12];
		activeBox[3] = base[13];
		// Only animated objects get asc and colBox; paint, updateAnimation and the box and
		// key-frame methods index them, so they need aniID > 0.
		if (aniID > 0) {
			asc = new byte[2];
			colBox = new short[4];
			checkColBox();
		}
	}

	/**
	 * Clones obj at (x, y) with no script. property is recomputed from the copy's own lev and
	 * linkDataType rather than copied.
	 */
	public static final XObject getACopyObj(XObject obj, short x, short y, byte dir) {
		XObject copy = CGame.produceActor(obj.classID);
		copy.classID = obj.classID;
		copy.aniID = obj.aniID;
		copy.aiID = obj.aiID;
		copy.scriptID = -1;
		copy.layerID = obj.layerID;
		copy.flag_actor = obj.flag_actor;
		copy.flag_class = obj.flag_class;
		copy.b_x = copy.p_x = x;
		copy.b_y = copy.p_y = y;
		copy.pathID = obj.pathID;
		copy.activeBox = new short[4];
		// The box moves by the same delta as the position, e.g. obj at b_x 100 with box left 80,
		// copied to x 150, gets left 130.
		copy.activeBox[0] = (short) (obj.activeBox[0] + copy.b_x - obj.b_x);
		copy.activeBox[1] = (short) (obj.activeBox[1] + copy.b_y - obj.b_y);
		copy.activeBox[2] = (short) (obj.activeBox[2] + copy.b_x - obj.b_x);
		copy.activeBox[3] = (short) (obj.activeBox[3] + copy.b_y - obj.b_y);
		if (obj.param != null) {
			copy.param = new short[obj.param.length];
			System.arraycopy(obj.param, 0, copy.param, 0, obj.param.length);
		}
		copy.initProperty();
		if (copy.aniID > 0) {
			copy.asc = new byte[2];
			copy.colBox = new short[4];
			copy.checkColBox();
		}
		return copy;
	}

	public final void setFlag(int flag) {
		flag_actor |= flag;
	}

	public final void clearFlag(int flag) {
		flag_actor &= ~flag;
	}

	/**
	 * True if any bit of flag is set, not only when all of them are.
	 */
	public final boolean checkFlag(int flag) {
		return (flag_actor & flag) != 0;
	}

	public final boolean checkClassFlag(int flag) {
		return (flag_class & flag) != 0;
	}

	public boolean action() {
		boolean ret = true;
		// scanScript always returns false, so this returns true only in ST_OBJ_DIE, after doDie.
		if (!scanScript()) {
			switch (cur_state) {
			case ST_OBJ_DIE:
				doDie();
				break;
			default:
				ret = false;
				break;
			}
		}
		return ret;
	}

	public short b_x;
	public short b_y;
	public short p_x;
	public short p_y;
	public short v_x;
	public short v_y;
	public short dstX;
	public short dstY;
	public boolean chooseDir;

	public void paint(Graphics g, int x, int y) {
		if (checkFlag(FL_VISIBLE)) {
			// Draws at the x, y the caller gives, not at p_x/p_y, so the caller chooses the screen
			// offset.
			Res.animations[aniID].drawFrame(g, actionID, asc[0], x, y, false);
		}
	}

	public final void setLayer(short layer) {
		layerID = layer;
	}

	public final boolean scanScript() {
		// A scan starts only when the object has a script, is not already in one, and no object
		// script is running.
		if (scriptID > -1 && !checkFlag(FL_IN_SCRIPT)) {
			if (CGame.script.objScriptRun == null)
				CGame.script.scanScript(this);
		}
		return false;
	}

	public final void setAnimationAction(short animationActionID) {
		// Resetting only on a real change keeps repeated calls with the same action from pinning
		// the animation at its first frame.
		if (actionID != animationActionID) {
			actionID = animationActionID;
			asc[1] = 0;
			asc[0] = 0;
		}
	}

	public final void setASC2End() {
		// Last sequence index of the action and the last delay tick of that sequence.
		byte end_squ = (byte) (Res.animations[aniID].getSquenceCount(actionID) - 1);
		byte end_dla = (byte) (Res.animations[aniID].getDelayCount(actionID, end_squ) - 1);
		setASC(end_squ, end_dla);
	}

	public final void setASC(byte s, byte d) {
		asc[0] = s;
		asc[1] = d;
	}

	public final boolean isActionOver() {
		// The run-time check keeps the zeroed counters at the start of a state from counting as
		// over.
		return logicStateRunTime > 0 && asc[0] == 0 && asc[1] == 0;
	}

	public final void setXY(short x, short y) {
		p_x = x;
		p_y = y;
	}

	public final void updateAnimation() {
		// Saturating stops the short from wrapping to a negative value on long states.
		if (logicStateRunTime < Short.MAX_VALUE) {
			logicStateRunTime++;
		}
		// FL_FREEZE freezes the frame while the run time still counts.
		if (!checkFlag(FL_FREEZE)) {
			Res.animations[aniID].updateActionSquenceController(actionID, asc);
		}
	}

	public final short[] getAttackBox() {
		return getAttackBox(actionID, asc[0]);
	}

	/**
	 * Box kind 2 is read here and kind 1 in checkColBox; both come back relative to the actor and
	 * are shifted by p_x/p_y. Each call returns a new array.
	 */
	private final short[] getAttackBox(short actionID, short sequenceIndex) {
		short[] attBox = new short[4];
		Res.animations[aniID].saveBoxesInfo((byte) 2, actionID, sequenceIndex, attBox);
		attBox[0] += p_x;
		attBox[1] += p_y;
		attBox[2] += p_x;
		attBox[3] += p_y;
		return attBox;
	}

	/**
	 * colBox only matches the current position and frame after this runs again, so call it after
	 * moving or changing frame.
	 */
	public final void checkColBox() {
		Res.animations[aniID].saveBoxesInfo((byte) 1, actionID, asc[0], colBox);
		colBox[0] += p_x;
		colBox[1] += p_y;
		colBox[2] += p_x;
		colBox[3] += p_y;
	}

	public final boolean isCollisionWith(XObject obj) {
		boolean ret = true;
		// the hero's collision box is widened by 50 on every side while useTime[6] runs
		if (obj instanceof XHero && XHero.useTime[XHero.ITEM_NS] > 0) {
			if (colBox[0] > obj.colBox[2] + 50 || obj.colBox[0] - 50 > colBox[2] || colBox[1] > obj.colBox[3] + 50
					|| obj.colBox[1] - 50 > colBox[3]) {
				ret = false;
			}
		} else if (colBox[0] > obj.colBox[2] || obj.colBox[0] > colBox[2] || colBox[1] > obj.colBox[3]
				|| obj.colBox[1] > colBox[3]) {
			ret = false;
		}
		return ret;
	}

	public final boolean isKeyFrame() {
		// Requiring delay tick 0 makes a key frame report true only on the first tick of its
		// sequence.
		return asc[1] == 0 && Res.animations[aniID].isAttackFrame(actionID, asc[0]);
	}

	public final int getAttackFrameReserveID() {
		return Res.animations[aniID].getAttackFrameReserve(actionID, asc[0]);
	}

	public final int getAttackFrameHurtID() {
		return Res.animations[aniID].getAttackFrameHurtID(actionID, asc[0]);
	}

	public final void skipCurFrameDelay() {
		int skipNum = Res.animations[aniID].getAttackFrameSkipNum(actionID, asc[0]);
		// A negative skip is treated as 0, so the delay counter never moves backwards.
		if (skipNum <= 0) {
			skipNum = 0;
		}
		asc[1] = (byte) (asc[1] + skipNum);
	}

	public final int getAttackFrameMoveDistance() {
		return Res.animations[aniID].getAttackFrameMoveDistance(actionID, asc[0]);
	}

	public final void doKeyFrame() {
		if (isKeyFrame()) {
			int reserveID = getAttackFrameReserveID();
			// values above 10 map onto the same key frame kinds
			if (reserveID > 10) {
				reserveID -= 10;
			}
			// For example a reserve of 12 becomes 2 and shakes the screen.
			switch (reserveID) {
			case KFV_D:
			case KFV_1: {
				// The mask reads the key-frame byte as unsigned, 0 to 255.
				int bulletGroupID = Res.animations[aniID].getKeyFrameInfo(actionID, asc[0]) & 0xff;
				// enemies and bosses use the bullet group of the current difficulty
				if (this instanceof XEnemy || this instanceof XBoss) {
					// Each difficulty selects a block of 48 groups, e.g. group 5 at difficulty 2
					// becomes 101.
					bulletGroupID += GameUI.curDifficulty * 48;
				}
				short id = CFlyerData.flyBulletGroup[bulletGroupID][0][0];
				XParticle.creatParticle(this, id, false);
				break;
			}
			case KFV_2:
				CGame.addScreenEffect(new int[] { 1, 0, KF_SHAKE_VALUE, 0 });
				break;
			case KFV_4:
				CGame.addScreenEffect(new int[] { 1, 0, KF_SHAKE_VALUE, 0 });
				CGame.addScreenEffect(new int[] { 2, 2, -1 });
				break;
			case KFV_5:
				// Each such key frame flips the flag, so a second one restores it.
				CGame.bGamePauseOnlyLogicHero = !CGame.bGamePauseOnlyLogicHero;
				break;
			case KFV_HERO_PARTICLE:
				XParticle.creatParticle(this, property[3], true);
				break;
			default:
				break;
			}
		}
	}

	public void setState(byte state) {
		pre_state = cur_state;
		cur_state = state;
		// Resetting the run time makes isActionOver wait for the new state to play; setAction is
		// an empty hook here.
		logicStateRunTime = -1;
		setAction();
	}

	public void setAction() {
	}

	/**
	 * Each stat is a cubic in lv = level - 1, with every term divided by 100 on its own, e.g. lv
	 * 2, C 150, D 1000 gives 300/100 + 1000/100 = 13. Levels below 1 or a negative type give
	 * twelve zeros.
	 */
	public short[] getProbyLevel(short level, short type) {
		short pro[] = new short[12];
		short lv = (short) (level - 1);
		if (lv < 0)
			return pro;
		if (type < 0)
			return pro;
		for (int i = 0; i < pro.length; i++) {
			int A = Data.ROLE_FORMULA_PARAM[type][i][0];
			int B = Data.ROLE_FORMULA_PARAM[type][i][1];
			int C = Data.ROLE_FORMULA_PARAM[type][i][2];
			int D = Data.ROLE_FORMULA_PARAM[type][i][3];
			pro[i] = (short) (A * lv * lv * lv / 100 + B * lv * lv / 100 + C * lv / 100 + D / 100);
		}
		// max HP overflowed the short range
		if (pro[1] < 0)
			pro[1] = Short.MAX_VALUE;
		return pro;
	}

	public void doDie() {
		// Layer 0 is set on every call while the death animation plays.
		setLayer((short) 0);
		if (logicStateRunTime > 0 && isActionOver()) {
			die();
		}
	}

	/**
	 * FL_VISIBLE gates painting. With a script and FL_IN_DIE clear, the first call only sets
	 * FL_IN_DIE. A later call, or any call without a script, clears FL_IN_DIE and FL_LOGIC and
	 * sets FL_DIED.
	 */
	public void die() {
		clearFlag(FL_VISIBLE);
		if (scriptID > -1 & !checkFlag(FL_IN_DIE)) {
			setFlag(FL_IN_DIE);
		} else {
			clearFlag(FL_IN_DIE);
			clearFlag(FL_LOGIC);
			setFlag(FL_DIED);
		}
	}

	/**
	 * With HP 30 and cap 100, changeHP(-50) gives 0 and the die state, and changeHP(90) gives 120,
	 * capped to 100.
	 */
	public void changeHP(int daHp) {
		if (daHp < 0) {
			property[0] += daHp;
			if (property[0] <= 0) {
				property[0] = 0;
				// State 1 makes action() run doDie each frame. The cur_state check counts the kill
				// once and lets the death animation play on.
				if (cur_state != ST_OBJ_DIE) {
					setState(ST_OBJ_DIE);
					CGame.cumulative_kill_enemy++;
				}
			}
		} else {
			property[0] += daHp;
			if (property[0] > property[1]) {
				property[0] = property[1];
			}
		}
	}

	/**
	 * Clamps current HP into the range 0 to property[1].
	 */
	public final void adjustHPMP() {
		if (property[0] < 0) {
			property[0] = 0;
		} else if (property[0] > property[1]) {
			property[0] = property[1];
		}

	}

	public final void setAutoMove(short tar_x, short tar_y, short dir) {
	}

	public final void autoMove() {
	}

	public void active() {
		setFlag(FL_ACTIVED);
	}

	/**
	 *
	 * @return true once the whole path has been walked
	 */
	public final boolean logicPath(boolean isLinkState) {
		if (pathID >= 0) {
			short[][] cur_path = CFlyerData.pathGroupData[pathID];
			while (path_step < cur_path.length) {
				while (path_atom_cycle < cur_path[path_step][PATH_INFO_DO_TIMES]) {
					if (isLinkState) {
						setAnimationAction(cur_path[path_step][PATH_INFO_LINK_STAE]);
					}

					byte[] path_atom = CFlyerData.pathAtom[cur_path[path_step][PATH_INFO_ATOM_ID]];
					// The atom holds pairs, so its length halved is the pair count, e.g. 6 bytes
					// give 3 pairs and steps 1 and 2 move.
					if (path_atom_step < path_atom.length >> 1) {
						offset_x = 0;
						offset_y = 0;
						if (this instanceof XEnemy) {
							offset_x = param[path_idx * 2 + 12];
							offset_y = param[path_idx * 2 + 13];
						}
						p_x += (path_atom[path_atom_step << 1] + offset_x);
						p_y += (path_atom[(path_atom_step << 1) + 1] + offset_y);
						path_atom_step++;
						return false;
					}
					path_atom_cycle++;
					path_atom_step = 1;
				}
				path_atom_cycle = 0;
				path_step++;
			}
			path_step = 0;
			// Setting the id to -3 makes it negative, so later calls neither move nor report
			// completion. param must be non-null whenever a path ends.
			if (param[1] > 0) {
				pathID = -3;
			}
			return true;
		}
		return false;
	}

	public static final byte getDirectionTo(int x, int y) {
		// Angle bands map to codes 0 to 6: 30 to 120 gives 3, and angles up to 30 or above 330
		// fall through to 1, e.g. 180 gives 0.
		int angle = Tools.arcTan(x, y);

		if ((30 < angle && angle <= 60) || (60 < angle && angle <= 120)) {
			return 3;
		} else if (120 < angle && angle <= 150) {
			return 6;
		} else if (150 < angle && angle <= 210) {
			return 0;
		} else if (210 < angle && angle <= 240) {
			return 4;
		} else if (240 < angle && angle <= 300) {
			return 2;
		} else if (300 < angle && angle <= 330) {
			return 5;
		} else {
			return 1;
		}

	}

	/**
	 * Sums the move distance of each sequence times its delay count, e.g. 3 over 2 ticks plus 1
	 * over 4 ticks gives 10.
	 */
	public static int getActionMoveDistance(int anim_id, int action_id) {
		Animation anim = Res.animations[anim_id];
		int dis = 0;
		for (int i = 0; i < anim.actionSequenceCounts[action_id]; i++) {
			// delay count is stored in bits 10..14 of the sequence data
			int delay = (anim.sequenceDatas[anim.actionSequenceOffset[action_id] + (i << 1)] >> 10) & 0x1f;
			dis += (anim.getAttackFrameMoveDistance(action_id, i) * delay);
		}
		return dis;
	}

	public void checkInTime() {
		// Counts down by one per call and resets any negative value to 0.
		if (m_invincibler > 0) {
			m_invincibler--;
		} else {
			m_invincibler = 0;

		}
	}
}
