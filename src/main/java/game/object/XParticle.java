/*
 * Spawns and runs projectile particles described by the rows of CFlyerData.bulletGroupData.
 * creatParticle builds one particle per row, registers it in CGame's particle list and sets its
 * start position and velocity by type. Each frame, logic() advances the animation, removes
 * particles that leave the extended camera box, and runs a two-state machine: a flying particle
 * moves through doMove() and hits things through doAttack(), and a dying particle plays its die
 * action and is removed when that ends. Collision tests read colBox, so checkColBox() must run
 * after every position change. paint() draws at camera-relative coordinates.
 */
package game.object;

import com.data.CFlyerData;
import com.velderex.Animation;
import com.velderex.Res;
import com.util.Tools;

import game.CGame;
import game.sound.SoundPlayer;
import game.ui.GameUI;

import javax.microedition.lcdui.Graphics;

public class XParticle {
    /**
     * Bit values tested against flag. creatParticle also copies each one into a public boolean:
     * FLAG_BAK into Other, FLAG_NODIE into Immortal, FLAG_FOLLOW into Follow, FLAG_CYCLE into
     * AnimRepeat, FLAG_COLLIDE into TestHit and FLAG_PAYMENT into Counteract.
     */
    private static final byte FLAG_BAK = (byte) 0x01;
    /**
     * A clear removes a NODIE particle outright instead of playing its die action; in ST_DIE it
     * returns to flying; attack() never switches it to dying.
     */
    private static final byte FLAG_NODIE = (byte) 1 << 1;
    /**
     * doMove() pins a FOLLOW particle to host plus (o_x, o_y) each frame, ignoring velocity.
     */
    private static final byte FLAG_FOLLOW = (byte) 1 << 2;
    // 该粒子进入循环
    public static final byte FLAG_CYCLE = (byte) 1 << 4;
    private static final byte FLAG_COLLIDE = (byte) 1 << 5;
    private static final byte FLAG_PAYMENT = (byte) 1 << 3;

    /**
     * Values of state: logic() runs the movement and attack branch for ST_FLY and the die-action
     * branch for ST_DIE.
     */
    private static final byte ST_FLY = (byte) 0x01;
    private static final byte ST_DIE = (byte) 0x02;

    /**
     * The shooter, read again only by FLAG_FOLLOW movement.
     */
    private XObject host;
    /**
     * Returned by CGame.insertParticle and handed back to CGame.removeParticle in destory().
     */
    public short bulletID; // slot index in the CGame particle list.
    public short p_x, p_y; // position.
    public short o_x; // offset from host: host.p_x.
    public short o_y; // offset from host: host.p_y.
    public int v_x, v_y; // velocity.
    public int v_xy;
    public short a_x, a_y; // acceleration.

    /**
     * Frames since the last setAction; bActionOver() needs it above 0 so that a freshly reset
     * action, whose counters are both 0, is not reported as finished.
     */
    public short timer;
    // 粒子是否检测击中
    public boolean TestHit = false;
    // 粒子是否循环
    public boolean AnimRepeat = false;
    // 是否可以抵消粒子
    public boolean Counteract = false;
    // 是否跟随子弹创建者
    public boolean Follow = false;
    // 是否不会死亡
    public boolean Immortal = false;
    // 特殊情况（当前抵消回合也无效）
    public boolean Other = false;
    public byte EffectID = 0;
    public byte ParType = 0;

    /**
     * Homing state for type 1: trackTime counts down from 20, UporDown is 1 when the particle
     * started at or above the hero's y, 2 when below, and 0 once homing has ended.
     */
    private boolean trackHero = false;
    private int trackTime = 0;
    private int UporDown = 0;
    /**
     * Counts frames and wraps to 0 at 1000.
     */
    private int time = 0;

    /**
     * Index [0] is the frame index used for drawing, box lookups and attack-frame checks; [1] is
     * the second counter that the animation controller advances.
     */
    private byte[] sequenceAndDelay;// 序列号等于动画的帧序号
    public short[] colBox; // stored as [x1, y1, x2, y2], in world coordinates.
    public short type; // bullet type id.
    public short delay_frame; // frames to wait before the particle starts.

    private Animation ani; // ref to Res.animations.
    public short dieActionID;
    public short flyActionID;
    private boolean bFromHero;
    public short action; // current action id.
    public short flag; // combination of the FLAG_ constants.
    public short damage; // base damage plus host property.
    public short state;

    /**
     * Target of a type 5 particle; endY is stored relative to camera_y, and doMove adds camera_y
     * back, so the target scrolls with the camera.
     */
    public int endX, endY;

    /**
     * True when any bit of _flag is set in flag.
     */
    public boolean checkFlag(int _flag) {
        return (flag & _flag) != 0;
    }

    /**
     * Create a group of {@link XParticle} objects with given shooter, and the
     * created objects will be added to CGame for later processing.
     *
     * @param shooter        obtain position and damage bonus from this parameter.
     * @param particleGroupID queried from {@link CFlyerData#bulletGroupData}
     * @param isFromHero      whether the particles belong to the hero.
     */
    public static void creatParticle(XObject shooter, short particleGroupID, boolean isFromHero) {
        // Each row is one particle: [0] type, [1] animation index, [2] fly action, [3] base
        // damage, [4] angle in degrees, [5] speed, [6] die action, [7] and [8] acceleration, [9]
        // and [10] offset from the shooter, [11] flags, [12] delay frames.
        short tempParticleInfo[][] = CFlyerData.bulletGroupData[particleGroupID];
        // -1 means the aim angle has not been computed yet; it is computed for the first type 1
        // row only, so every homing row in the group shares one aim.
        int offsetAngle = -1;
        for (short i = 0; i < tempParticleInfo.length; i++) {
            short tempInfo[] = tempParticleInfo[i];
            XParticle tempObj = new XParticle();
            tempObj.host = shooter;
            tempObj.bFromHero = isFromHero;
            tempObj.ani = Res.animations[tempInfo[1]];
            tempObj.damage = (short) (tempInfo[3] + shooter.property[4]);
            tempObj.flyActionID = tempInfo[2];
            tempObj.dieActionID = tempInfo[6];
            tempObj.delay_frame = tempInfo[12];
            tempObj.o_x = tempInfo[9];//offset_x from host animation base point.
            tempObj.o_y = tempInfo[10];//offset_y from host animation base point.
            tempObj.a_x = tempInfo[7];
            tempObj.a_y = tempInfo[8];

            tempObj.flag = tempInfo[11];
            // A FLAG_BAK particle starts on the action just before its fly action. For example,
            // with flyActionID 5 it plays action 4 first.
            tempObj.action = (tempObj.flag & FLAG_BAK) == 0 ? tempObj.flyActionID : (short) (tempObj.flyActionID - 1);

            // 通过Flag 设定相应的功能。
            tempObj.TestHit = (tempInfo[11] & FLAG_COLLIDE) != 0;
            tempObj.AnimRepeat = (tempInfo[11] & FLAG_CYCLE) != 0;
            tempObj.Counteract = (tempInfo[11] & FLAG_PAYMENT) != 0;
            tempObj.Follow = (tempInfo[11] & FLAG_FOLLOW) != 0;
            tempObj.Immortal = (tempInfo[11] & FLAG_NODIE) != 0;
            tempObj.Other = (tempInfo[11] & FLAG_BAK) != 0;


            tempObj.state = ST_FLY;
            tempObj.sequenceAndDelay = new byte[2];

            // The returned slot is kept so that destory() can free it.
            tempObj.bulletID = (short) CGame.insertParticle(tempObj, isFromHero ? 499 : 299);
            tempObj.type = tempInfo[0];
            switch (tempInfo[0]) {
                case 0:
                    tempObj.p_x = (short) (tempObj.o_x + shooter.p_x);
                    tempObj.p_y = (short) (tempObj.o_y + shooter.p_y);
                    // Adding camera_vy makes the particle keep pace with the scrolling camera.
                    tempObj.v_x = (short) Tools.lenCos(tempInfo[5], tempInfo[4]);
                    tempObj.v_y = (short) Tools.lenSin(tempInfo[5], tempInfo[4]);
                    tempObj.v_y += CGame.camera_vy;
                    break;
                case 1:
                    // tracks the hero
                    tempObj.p_x = (short) (tempObj.o_x + shooter.p_x);
                    tempObj.p_y = (short) (tempObj.o_y + shooter.p_y);
                    if (offsetAngle < 0) {
                        // Aims at a point 60 above the hero's p_y.
                        offsetAngle = Tools.arcTan(
                                CGame.curHero.p_x - tempObj.p_x,
                                CGame.curHero.p_y - tempObj.p_y - 60);
                    }
                    int angle = offsetAngle + tempInfo[4];
                    if (angle >= 360) {
                        angle -= 360;
                    }
                    // Every component starts at the raw speed; doMove() sets the real direction on
                    // each homing frame.
                    tempObj.v_x = tempInfo[5];
                    tempObj.v_y = tempInfo[5];
                    tempObj.v_xy = tempInfo[5];
                    tempObj.trackHero = true;

                    if (tempObj.p_y > CGame.curHero.p_y) {
                        tempObj.UporDown = 2;
                    } else {
                        tempObj.UporDown = 1;
                    }
                    tempObj.trackTime = 20;
                    break;
                case 5:
                    // flies toward a target point
                    tempObj.p_x = (short) (tempObj.o_x + shooter.p_x);
                    tempObj.p_y = (short) (tempObj.o_y + shooter.p_y);
                    tempObj.v_x = (short) Tools.lenCos(tempInfo[5], tempInfo[4]);
                    tempObj.v_y = (short) Tools.lenSin(tempInfo[5], tempInfo[4]);
                    tempObj.v_y += CGame.camera_vy;
                    // A particle fired by the hero targets the point 500 straight above it, stored
                    // relative to the camera.
                    if (shooter == GameUI.cur_hero) {
                        tempObj.endX = tempObj.p_x;
                        tempObj.endY = tempObj.p_y - CGame.camera_y - 500;
                    } else {
                        // Picks the nearest FL_CLASS_ENEMY object closer than 640; for example a =
                        // 30 and b = 40 give c = 50.
                        int minApart = 640;
                        XObject obj;
                        int a, b, c;
                        for (int j = CGame.pActorDrawlist - 1; j >= 0; j--) {
                            obj = CGame.objList[CGame.actorDrawlist[j]];
                            if (obj.checkClassFlag(dActor.FL_CLASS_ENEMY) && CGame.gameState != CGame.GST_GAME_UI) {
                                a = Math.abs(tempObj.p_x - obj.p_x);
                                b = Math.abs(tempObj.p_y - obj.p_y);
                                c = (int) Math.sqrt(a * a + b * b);
                                if (c < minApart) {
                                    minApart = c;
                                    tempObj.endX = obj.p_x;
                                    tempObj.endY = obj.p_y - CGame.camera_y;
                                }
                            } else {
                                // An entry that is not an enemy, or any entry while gameState is
                                // GST_GAME_UI, only sets the default target 640 straight above,
                                // and only while no target has been chosen (endX and endY both 0).
                                if (tempObj.endX == 0 && tempObj.endY == 0) {
                                    tempObj.endX = tempObj.p_x;
                                    tempObj.endY = tempObj.p_y - CGame.camera_y - 640;
                                }
                            }
                        }
                        // With at most one drawn actor, the target is forced to 640 straight
                        // above, overriding any enemy choice.
                        if (CGame.pActorDrawlist <= 1) {
                            tempObj.endX = tempObj.p_x;
                            tempObj.endY = tempObj.p_y - CGame.camera_y - 640;
                        }
                    }
                    break;
                case 6:
                    // placed relative to the camera
                    tempObj.p_x = (short) (tempObj.o_x + CGame.camera_x + 192);
                    tempObj.p_y = (short) (tempObj.o_y + CGame.camera_y + 320);
                    tempObj.v_x = (short) Tools.lenCos(tempInfo[5], tempInfo[4]);
                    tempObj.v_y = (short) Tools.lenSin(tempInfo[5], tempInfo[4]);
                    tempObj.v_y += CGame.camera_vy;
                    break;
            }

            // The box is allocated only after the position is final, because checkColBox() shifts
            // it by p_x and p_y.
            tempObj.colBox = new short[4];
            tempObj.checkColBox();
        }
    }

    public void logic() {
        // While delayed, the particle only drifts with camera_vy: it does not animate, is not
        // culled and does not attack.
        if (delay_frame > 0) {
            delay_frame--;
            p_y += CGame.camera_vy;
            checkColBox();
            return;
        }

        timer++;
        updateAnimation();

        // 处理Flag 和 相应的功能。
        if (!Tools.isRectIntersect(colBox, new int[]{
                CGame.cameraBox[0],
                CGame.cameraBox[1] - 640,
                CGame.cameraBox[2],
                CGame.cameraBox[3]})) {
            // Removed once colBox stops overlapping the camera box stretched 640 upward, so
            // particles up to 640 above the view are kept.
            destory();
            return;
        }

        switch (state) {

            case ST_FLY:
                if (XHero.isclear && !bFromHero) {
                    // While the hero's clear is active, an enemy particle at a screen position for
                    // which XHero.isClear answers true stops flying this frame.
                    if (XHero.isClear(p_x - CGame.camera_x, p_y - CGame.camera_y)) {
                        // The particles may be safely and simply destoryed.
                        if (checkFlag(FLAG_NODIE)) {
                            destory();
                        } else {
                            setAction(dieActionID);
                            state = ST_DIE;
                        }

                        break;
                    }
                }

                // if this particle has LOOP cycle action, then do not die here.
                if (!checkFlag(FLAG_CYCLE) && bActionOver()) {
                    // reversible particles play their die action.
                    if (checkFlag(FLAG_BAK)) {
                        setAction(dieActionID);
                        state = ST_DIE;
                        break;
                    }

                    // The particles may be safely destoryed.
                    destory();
                    break;
                }

                // If we can reverse, then do!
                if (checkFlag(FLAG_BAK) && bActionOver()) {
                    setAction(flyActionID);
                }

                // Moving before attacking makes the collision test use this frame's box.
                doMove();

                doAttack();

                break;
            case ST_DIE:

                // undying particles fly again.
                if (checkFlag(FLAG_NODIE)) {
                    setAction(flyActionID);
                    state = ST_FLY;
                }

                // consume unprocessed attack moments.
                if (ani.isAttackFrame(action, sequenceAndDelay[0])) {
                    // This only plays a sound; damage from attack frames is handled below.
                    int reserveID = ani.getAttackFrameReserve(action, sequenceAndDelay[0]);
                    // Attack frames whose reserve value is 3 play the BOMB effect, and only when
                    // music is on.
                    if (reserveID == 3) {
                        if (SoundPlayer.isMusicOn) {
                            SoundPlayer.playEffect(SoundPlayer.BOMB);
                        }
                    }
                }

                // The die action has run once, so the particle is removed.
                if (bActionOver()) {
                    destory();
                    break;
                }

                // Attack frames of the die action deal damage again, through the same doAttack()
                // rules.
                if (ani != null && ani.isAttackFrame(action, sequenceAndDelay[0])) {
                    doAttack();
                }

                break;
        }
    }

    /**
     * Box kind 1 of the current frame is written into colBox relative to the frame origin, then
     * moved to world coordinates.
     */
    private final void checkColBox() {
        ani.saveBoxesInfo((byte) 1, action, sequenceAndDelay[0], colBox);
        colBox[0] += p_x;
        colBox[1] += p_y;
        colBox[2] += p_x;
        colBox[3] += p_y;
    }

    /**
     * Drops the animation and the arrays, so any later call on this particle that reads them would
     * throw; every caller in logic() leaves right after calling it.
     */
    public void destory() {
        sequenceAndDelay = null;
        ani = null;
        colBox = null;
        UporDown = 0;
        trackTime = 0;
        trackHero = false;
        CGame.removeParticle(bulletID);
    }

    /**
     * Repeats the delay handling of logic().
     */
    public void doMove() {
        if (delay_frame > 0) {
            delay_frame--;
            p_y += CGame.camera_vy;
            checkColBox();
            return;
        }
        if (trackHero) {
            trackTime--;
            // Homing ends once the particle crosses the hero's y, in either direction.
            if (UporDown == 1) {
                if (p_y > CGame.curHero.p_y) {
                    UporDown = 0;
                }
            } else if (UporDown == 2) {
                if (p_y < CGame.curHero.p_y) {
                    UporDown = 0;
                }
            }
            // Homing also ends when the 20-frame budget runs out.
            if (trackTime <= 0) {
                trackTime = 0;
                UporDown = 0;
            }
            if (UporDown == 0) {
                // Once homing has ended, the particle moves at twice its velocity.
                p_x += (v_x << 1);
                p_y += (v_y << 1);
                v_x += a_x;
                v_y += a_y;
            } else {
                // On the hero's exact y, the previous velocity is kept.
                if (p_y != CGame.curHero.p_y) {
                    // Builds a vector of length 5 along the hero-to-particle direction. With dx =
                    // 30 and dy = 40 the distance is 50, which gives (3, 4).
                    float temp_x = (float) ((p_x - CGame.curHero.p_x) * 5 / Math.sqrt(
                            (p_y - CGame.curHero.p_y) * (p_y - CGame.curHero.p_y) + (p_x - CGame.curHero.p_x) * (p_x - CGame.curHero.p_x)));
                    float temp_y = (float) ((p_y - CGame.curHero.p_y) * 5 / Math.sqrt(
                            (p_y - CGame.curHero.p_y) * (p_y - CGame.curHero.p_y) + (p_x - CGame.curHero.p_x) * (p_x - CGame.curHero.p_x)));

                    v_x = (short) Math.floor(temp_x);
                    v_y = (short) Math.floor(temp_y);
                    // point the velocity at the hero
                    if ((v_y <= 0 || p_y >= CGame.curHero.p_y) && (v_y >= 0 || p_y <= CGame.curHero.p_y)) {
                        v_y = -(v_y);
                    }
                    if ((v_x <= 0 || p_x >= CGame.curHero.p_x) && (v_x >= 0 || p_x <= CGame.curHero.p_x)) {
                        v_x = -(v_x);
                    }
                }
                p_x += v_x;
                p_y += v_y;
                v_x += a_x;
                v_y += a_y;

            }
        } else if (type == 5) {

            // ease toward the target point by an eighth of the distance
            int ox = endX - p_x;
            int oy = (endY + CGame.camera_y) - p_y;
            // Within 4 horizontally and 30 vertically the particle starts dying; within 30 and 40
            // it snaps onto the target. Both can happen in the same frame.
            if (Math.abs(ox) <= 4 && Math.abs(oy) <= 30) {
                setAction(dieActionID);
                state = ST_DIE;
            }
            if (Math.abs(ox) <= 30 && Math.abs(oy) <= 40) {
                p_x = (short) endX;
                p_y = (short) ((short) endY + CGame.camera_y);
            } else {
                p_x += ox > 0 ? (ox + 7) >> 3 : (ox - 7) >> 3;
                p_y += oy > 0 ? (oy + 7) >> 3 : (oy - 7) >> 3;
            }


        } else {
            if (checkFlag(FLAG_FOLLOW)) {
                p_x = (short) (host.p_x + o_x);
                p_y = (short) (host.p_y + o_y);
            } else {
                // Position uses the velocity from before this frame's acceleration is added.
                p_x += v_x;
                p_y += v_y;
                v_x += a_x;
                v_y += a_y;
            }
        }

        checkColBox();
    }

    /**
     * With TestHit, a particle cancels overlapping particles of the other side instead of dealing
     * damage: it switches them to their die action, skips itself and any already on their die
     * action, and returns.
     */
    public void doAttack() {
        if (bFromHero) {
            if (TestHit) {
                for (int i = 499; i >= 0; i--) {
                    if (CGame.particles[i] != null && !CGame.particles[i].bFromHero) {
                        if (isCollisionWith(CGame.particles[i].colBox)) {
                            if (CGame.particles[i] == this) continue;
                            if (CGame.particles[i].action == CGame.particles[i].dieActionID) continue;
                            CGame.particles[i].setAction(CGame.particles[i].dieActionID);
                            CGame.particles[i].state = ST_DIE;
                        }
                    }
                }
                return;
            }
            XObject obj = null;
            // Every overlapping enemy is attacked, so one frame can damage several enemies.
            for (int i = CGame.pActorDrawlist - 1; i >= 0; i--) {
                obj = CGame.objList[CGame.actorDrawlist[i]];
                if (obj.checkClassFlag(dActor.FL_CLASS_ENEMY)) {
                    if (isCollisionWith(obj)) {
                        attack(obj);
                    }
                }
            }
        } else {
            if (TestHit) {
                for (int i = 499; i >= 0; i--) {
                    if (CGame.particles[i] != null && CGame.particles[i].bFromHero) {
                        if (isCollisionWith(CGame.particles[i].colBox)) {
                            if (CGame.particles[i] == this) continue;
                            if (CGame.particles[i].action == CGame.particles[i].dieActionID) continue;
                            CGame.particles[i].setAction(CGame.particles[i].dieActionID);
                            CGame.particles[i].state = ST_DIE;
                        }
                    }
                }
                return;
            }
            // Enemy particles test only the current hero.
            if (isCollisionWith(CGame.curHero)) {
                attack(CGame.curHero);
            }
        }
    }

    /**
     * Axis-aligned box overlap with inclusive edges. When the target is the hero and
     * useTime[XHero.ITEM_NS] is above 0, the hero's box is widened by 50 on every side.
     */
    public final boolean isCollisionWith(XObject obj) {
        if (obj instanceof XHero && XHero.useTime[XHero.ITEM_NS] > 0) {
            if ((colBox[0] > obj.colBox[2] + 50) || (obj.colBox[0] - 50 > colBox[2])
                    || (colBox[1] > obj.colBox[3] + 50) || (obj.colBox[1] - 50 > colBox[3])) {
                return false;
            }
        } else if ((colBox[0] > obj.colBox[2]) || (obj.colBox[0] > colBox[2])
                || (colBox[1] > obj.colBox[3]) || (obj.colBox[1] > colBox[3])) {
            return false;
        }
        return true;
    }

    /**
     * The same inclusive overlap test against a raw [x1, y1, x2, y2] box, with no margin.
     */
    public final boolean isCollisionWith(short box[]) {
        return !((colBox[0] > box[2]) || (box[0] > colBox[2])
                || (colBox[1] > box[3]) || (box[1] > colBox[3]));
    }

    public void attack(XObject obj) {
        // Dead targets and targets with m_invincibler above 0 take no hit, and the particle keeps
        // flying.
        if (obj.cur_state == dActor.ST_OBJ_DIE || (obj.m_invincibler > 0)) {
            return;
        }
        if (obj instanceof XHero) {
            // Both branches apply the same rules; this one first re-tests overlap against
            // CGame.curHero.
            if (isCollisionWith(CGame.curHero)) {
                // While the hero is invincible, the particle deals no damage and dies unless it is
                // NODIE.
                if (XHero.useInvincible) {
                    if (!checkFlag(FLAG_NODIE)) {
                        setAction(dieActionID);
                        state = ST_DIE;
                    }
                    return;
                }
                // The shield takes 30 per damage point, and HP takes what it could not. With HP2 100
                // and damage 5, HP2 becomes -50 and changeHP(-50 / 30) = changeHP(-1).
                if (GameUI.HP2 > 0) {
                    GameUI.HP2 -= damage * 30;
                    XHero.subShield = true;
                    if (GameUI.HP2 <= 0) {
                        obj.changeHP(GameUI.HP2 / 30);
                        GameUI.HP2 = 0;
                        XHero.subHP = true;
                    }
                } else {
                    // With no shield left, HP drops by the full damage.
                    obj.changeHP(-damage);
                    XHero.subHP = true;
                }
            } else {
                if (XHero.useInvincible) {
                    if (!checkFlag(FLAG_NODIE)) {
                        setAction(dieActionID);
                        state = ST_DIE;
                    }
                    return;
                }
                if (GameUI.HP2 > 0) {
                    GameUI.HP2 -= damage * 30;
                    XHero.subShield = true;
                    if (GameUI.HP2 <= 0) {
                        obj.changeHP(GameUI.HP2 / 30);
                        GameUI.HP2 = 0;
                        XHero.subHP = true;
                    }
                } else {
                    obj.changeHP(-damage);
                    XHero.subHP = true;
                }
            }

        } else {
            if (obj instanceof XEnemy) {
                // enemies whose param[18] matches the next path index take no particle damage.
                if (obj.param[18] == obj.path_idx + 1) {
                    return;
                }
            }
            obj.changeHP(-damage);
        }
        // After a hit, the particle switches to its die action, unless it is already dying or is
        // NODIE.
        if (state == ST_DIE || checkFlag(FLAG_NODIE)) return;
        setAction(dieActionID);
        state = ST_DIE;
    }

    /**
     * Set sequence to its first cell, and reset timer.
     *
     * @param id action to play
     */
    private final void setAction(short id) {
        action = id;
        // Resets both counters and timer to 0, so bActionOver() stays false until a frame has been
        // played.
        sequenceAndDelay[0] = sequenceAndDelay[1] = 0;
        timer = 0;
    }

    /**
     * An action counts as finished when at least one frame has passed since setAction and both
     * counters are back at 0.
     */
    public final boolean bActionOver() {
        return timer > 0 && sequenceAndDelay[0] == 0 && sequenceAndDelay[1] == 0;
    }

    public final void updateAnimation() {
        this.time++;
        if (time >= 1000) {
            time = 0;
        }
        // A negative action is not advanced.
        if (action >= 0) {
            ani.updateActionSquenceController(action, sequenceAndDelay);
        }
    }

    public void paint(Graphics g) {
        // While delayed, nothing is drawn and paint() also counts the delay down.
        if (delay_frame > 0) {
            delay_frame--;
            return;
        }
        ani.drawFrame(g, action, sequenceAndDelay[0], p_x - CGame.camera_x, p_y - CGame.camera_y, false);
    }

}
