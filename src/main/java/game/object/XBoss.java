/*
 * A boss enemy that follows a chain of paths and changes path as its HP falls below set
 * percentages. changeHP detects a threshold, plays the transition action and sets isMoving.
 * action() then glides the boss back to a fixed screen point before switching to the next path.
 * The boss can depend on another object in CGame.objList, dying with it and activating it first.
 * doDie awards score, scatters drops and can end the level.
 */
package game.object;

import com.velderex.Res;
import com.util.Tools;
import com.util.dDebug;

import game.CGame;
import game.sound.SoundManager;
import game.ui.GameUI;

import javax.microedition.lcdui.Graphics;

public class XBoss extends XObject {
	/**
	 * The glide makes MAXSTEP + 1 moves and then sets x exactly.
	 */
	private static final short MAXSTEP = 16;
	private byte curPathIdx;//key frame - path map index
	private byte path_idx;
	private short[] pathIDs;
	private int pathChange = 0;
	private boolean isMoving = false;
	private int moveSpeed_x = 0;
	private int moveSpeed_y = 0;
	private int curstep = 0;
	private short[] HPlevels;
	private short start_y = 0;
	private short start_x = 0;
	private short[] ChangePathActions;

	public void setBaseInfo(short[] info) {
		super.setBaseInfo(info);
		param = new short[25];
		// info needs at least 40 entries. Path ids sit at even slots from 6 and thresholds at odd
		// slots from 9: with pathCount 2, pathIDs are param[6], param[8] and param[10], HPlevels
		// are param[9] and param[11], and ChangePathActions are param[18] and param[19].
		System.arraycopy(info, 15, param, 0, 25);
		lev = param[4];
		pathCount = param[7];
		if (pathCount > 0) {
			pathIDs = new short[pathCount + 1];
			HPlevels = new short[pathCount];
			ChangePathActions = new short[pathCount];
			for (int i = 0; i < pathCount; i++) {
				pathIDs[i] = param[2 * i + 6];
				HPlevels[i] = param[2 * i + 9];
				ChangePathActions[i] = param[i + 18];
			}
			pathIDs[pathCount] = param[2 * pathCount + 6];
		}
		linkDataType = param[5];
		v_x = Res.animations[aniID].getActionVX(0);
		v_y = Res.animations[aniID].getActionVY(0);
		pathID = param[6];
		pathChange = 0;
		isMoving = false;
		curPathIdx = 0;
		// FL_IN_PATH enables path following in action().
		setFlag(FL_IN_PATH);
		moveSpeed_x = 0;
		moveSpeed_y = 0;
	}

	public boolean action() {
		// boss依赖的敌人检测
		if (param[2] >= 0 && CGame.objList[param[2]].property[0] <= 0
				&& cur_state != ST_OBJ_DIE) {
			setState(ST_OBJ_DIE);
			CGame.cumulative_kill_enemy++;
		} else {
			if (param[3] == 0) {
				p_y += CGame.camera_vy;
			}
			// 主逻辑区
			doKeyFrame();
			if (super.action()) {
				checkColBox();
				return true;
			} else {
				if (isMoving) {
					if (curstep > MAXSTEP) {
						curstep = 0;
						isMoving = false;
						curPathIdx++;
						changePathIdx(curPathIdx);
						moveSpeed_x = 0;
						moveSpeed_y = 0;
						p_x = (short) (CGame.camera_x + 192);
						return true;
					}
					curstep++;
					if (moveSpeed_x == 0) {
						// A speed of 0 means not yet computed. A 100 px gap gives 6 per step, 17
						// moves cover 102, and x is then set to camera_x + 192; y is not set
						// afterwards.
						moveSpeed_x = (CGame.camera_x + 192 - p_x) / MAXSTEP;
					}
					if (moveSpeed_y == 0) {
						moveSpeed_y = (start_y - (p_y - CGame.camera_y))
								/ MAXSTEP;
					}
					p_x += moveSpeed_x;
					p_y += moveSpeed_y;
				} else if (checkFlag(FL_IN_PATH)) {
					if (curPathIdx <= 0) {
						// When logicPath reports true on the first path, the current screen y is
						// saved in start_y as the height later glides return to.
						if (logicPath(true)) {
							changePathIdx((byte) 1);
							start_y = (short) (p_y - CGame.camera_y);
							start_x = (short) (p_x - CGame.camera_x);
						}
					} else {
						logicPath(true);
					}
				}
				// 碰撞检测区代码片段
				checkColBox();
				if (CGame.curHero.cur_state != STATE_DEAD &&
						colBox[0] - colBox[2] != 0) {
					if (checkClassFlag(FL_CLASS_ENEMY)&& isCollisionWith(CGame.curHero)) {
						changeHP(-3);
						if(XHero.useInvincible){
							return true;
						}
						GameUI.HP2 -= GameUI.HP2;// 撞到boss直接杀死主角
						CGame.curHero.changeHP(-CGame.curHero.property[1]);
					}
				}
				if (XHero.isclear && property[0] > 0) {
					if (XHero.isClear(p_x - CGame.camera_x, p_y
							- CGame.camera_y)) {
						changeHP(-5);
					}
				}
			}
		}
		return true;
	}

	public void changePathIdx(byte idx_path) {
		if (pathIDs[idx_path] < 0) {
			dDebug.error("invalid pathID , pathIDX = " + idx_path);
		} else {
			int[] effect = new int[4];
			effect[0] = 1;
			effect[2] = 8;
			CGame.addScreenEffect(effect);
			this.curPathIdx = idx_path;
			this.pathID = pathIDs[idx_path];
			this.path_step = 0;
			this.path_atom_cycle = 0;
			this.path_atom_step = 0;
		}
	}
	public void changeHP(int daHp) {
		// Hits are ignored while the hero has FL_IN_DIE or the boss is moving between paths.
		if (CGame.curHero.checkFlag(FL_IN_DIE) || isMoving) {
			return;
		}
		
		if (daHp < 0) {
			// Damage is quartered with an arithmetic shift: -10 gives -3 and -3 gives -1, so every
			// hit removes at least 1.
			property[0] += daHp>>2;//减少boss的hp
			if (property[0] <= 0) {
				property[0] = 0;
				CGame.setFPS((byte) 60, 30);	
				setState(ST_OBJ_DIE);
			}
			// 再判断阶段正确性
			if (curPathIdx >= pathCount || pathCount <= 1) {
				return;
			}
			// 循环变阶段
			for (int i = 0; i < pathCount; i++) {
				// With a max of 1000, HPlevels[0] of 50, curPathIdx 1 and pathCount 3, an HP of
				// 499 starts the transition. isMoving then blocks damage until the glide makes
				// curPathIdx 2.
				if (property[0] < property[1] * HPlevels[i] / 100) {
					if (curPathIdx == i + 1 && i + 1 < pathCount) {
						setAnimationAction(ChangePathActions[i]);
						isMoving = true;
						return;
					}
				}
			}

		} else {
			property[0] += daHp;
			if (property[0] > property[1]) {
				property[0] = property[1];
			}
		}
	}

	public void active() {
		// 出现前激活依赖的对象
		if (param[2] >= 0) {
			CGame.objList[param[2]].active();
		}
		this.setFlag(FL_ACTIVED);
	}

	public void setAction() {
		setAnimationAction(ACTION_MAP_ENEMY[cur_state][0]);
	}

	public void doDie() {
		// 关键帧播放爆炸音效
		if (isKeyFrame()) {
			if (getAttackFrameReserveID() == 3) {
				SoundManager.playMusic((byte) (getAttackFrameHurtID() * 3 + Tools.random(0, 2) + 1));
			}
		}
		// 主角开启护盾
		CGame.curHero.openShield((short) 200);
		setLayer((short) 0);
		if (logicStateRunTime > 0) {
			if (isActionOver()) {
				// 死亡时加分
				CGame.cumulative_hero_score += property[11];
				CGame.curHero.remainScore += property[11];
				// 增加能量
				CGame.curHero.addPower(lev << 2);
				CGame.clearAllEnemyParticleList();
				// Drops are objList[param[23]] through objList[param[24]] inclusive. Setting both
				// to -1 keeps them from spawning again.
				if (param[23] > 0 && param[24] > 0 && param[24] > param[23]) {
					for (int i = param[23]; i <= param[24]; i++) {
						if(CGame.objList[i] == null){
							continue;
						}
						XObject tempGoods = CGame.createObject(CGame.objList[i],
								(short) (p_x + Tools.random(200) - 100),
								(short) (p_y + Tools.random(150) - 75),(byte) 0);
						tempGoods.setFlag(FL_VISIBLE);
						tempGoods.setFlag(FL_LOGIC);
						tempGoods.param[0] = 1;
						tempGoods.param[4] = CGame.objList[i].param[4];
						tempGoods.setAnimationAction(CGame.objList[i].param[2]);
					}
					param[23] = -1;
					param[24] = -1;
				}
				if (param[22]>0) {//杀死boss后过关
					CGame.isLevelPass = true;
					CGame.levelPasstime = 100;
				}
				die();
				return;
			}
		}
	}

	public void paint(Graphics g, int offx, int offy) {

		super.paint(g, offx, offy);
		if (property[0] > 0) {
			g.setColor(0xc2fb);
			g.drawRoundRect(offx - 70, offy - 70, 140, 5, 2, 2);
			g.setColor(0xff0000);
			// The bar is 140 px wide, so an HP of 250 out of 1000 fills 35 px.
			g.fillRoundRect(offx - 70, offy - 69, (property[0] * 140)
					/ property[1], 4, 2, 2);
		}
	}

}
