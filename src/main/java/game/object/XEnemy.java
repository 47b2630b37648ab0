/*
 * Runs enemies that follow up to three chained paths, damage the hero on contact, and drop loot
 * when their death animation ends. setBaseInfo unpacks twenty parameters from base[15]. When the
 * base action returns false, action drives linked death, camera scrolling, path advance and
 * contact damage. doDie awards score and calls loot, which spawns up to three XElement pickups
 * through CGame.createObject and fills their param slots directly.
 */
package game.object;

import com.velderex.Res;
import com.util.Tools;

import game.CGame;
import game.sound.SoundPlayer;
import game.ui.GameUI;

public class XEnemy extends XObject {
    public XEnemy() {
        super();
    }
    
    public static int musicId;

    public void setBaseInfo(short base[]) {
        super.setBaseInfo(base);

        // Slots used here: 2 linked object index, 3 camera scroll (0 moves with the camera), 4
        // item, 5 coin animation, 6 to 8 path IDs, 9 repeat count for the second path, 10 level,
        // 11 link data type.
        param = new short[20];
        System.arraycopy(base, 15, param, 0, 20);
        path_idx = 0;
        pathID = param[6];
        // FL_IN_PATH enables the path-following step in action().
        setFlag(FL_IN_PATH);
        lev = param[10];
        linkDataType = param[11];
        // Initial velocity comes from action 0 of this enemy's animation.
        v_x = Res.animations[aniID].getActionVX(0);
        v_y = Res.animations[aniID].getActionVY(0);

        m_invincibler = 5;
    }
    
    public boolean action() {
    	doKeyFrame();
        // When the base action returns true, only map collision runs this frame.
        if (super.action()) {
            checkColBox();
            return true;
        } else {
            // A linked object with no HP left kills this enemy and counts one kill; the state
            // check keeps an enemy that is already dying from being counted again.
            if (param[2] >= 0) {
                if (CGame.objList[param[2]].property[0] <= 0 &&
                    cur_state != ST_OBJ_DIE) {
                    setState(ST_OBJ_DIE);
                    CGame.cumulative_kill_enemy++;
                    return true;
                }
            }
            if (param[3] == 0) {
                p_y += CGame.camera_vy;
            }

            //! 当前路节点是否到达
            if (checkFlag(FL_IN_PATH)) {
                // At a path's end, path_idx skips negative IDs among param[6..8]. Reaching index 2
                // with param[9] non-zero loops back to param[7] and decrements the count: with
                // paths 3, 5, 7 and param[9] = 2, path 5 runs three times before 7. Going past
                // index 2 ends the route and removes the enemy.
                if (logicPath(true)) {
                    path_idx++;
                    do {
                        if (path_idx < 3) {
                            if (param[path_idx + 6] >= 0) {
                                break;
                            }
                            path_idx++;
                        } else {
                            break;
                        }
                    } while (true);
                    if (path_idx < 3) {
                        if (param[9] != 0 && path_idx == 2) {
                            param[9]--;
                            path_idx = 1;
                            pathID = param[7];
                            logicPath(true);
                        } else {
                            pathID = param[6 + path_idx];
                        }
                    } else {
                        clearFlag(FL_IN_PATH);  ////集合目的地
                        die();
                    }

                }
            }
            checkColBox(); 
            // Contact costs the enemy 50 HP every overlapping frame; the hero loses property[1] /
            // 4 + 2 (40 gives 12) unless XHero.useInvincible, which returns before that.
            if (checkClassFlag(FL_CLASS_ENEMY)&& isCollisionWith(CGame.curHero)) {
	        	changeHP(-0x32);
	            if(XHero.useInvincible)
	            {
	            	return true;
	            }
	            CGame.curHero.changeHP(-(CGame.curHero.property[1] / 4 + 2));
	            XHero.subHP = true;

            } 
            // While the clear effect is active, living enemies at a screen position it reports
            // lose 5 HP per frame.
            if (XHero.isclear && property[0] > 0 && XHero.isClear(p_x - CGame.camera_x, p_y - CGame.camera_y) &&
                checkClassFlag(FL_CLASS_ENEMY)) {
                changeHP(-5);
            }

            return true;
        }
    }
    
    public void active() {
        short aiParm = param[2];
        setFlag(FL_ACTIVED);// active状态
    }
    public void doDie() {
        // Plays the bomb sound on key frames whose reserve ID is 3; after the death animation
        // ends, adds property[11] to both score totals, spawns loot and removes the enemy.
        if (isKeyFrame() &&
            getAttackFrameReserveID() == 3) {
            SoundPlayer.playEffect(SoundPlayer.BOMB);
        }
        if (logicStateRunTime > 0 && isActionOver()) {
            CGame.cumulative_hero_score += property[11];
            CGame.curHero.remainScore += property[11];
            loot();
            die();
        }
    }
    /**
     * Reset at the start of every loot call, so a value set from outside does not carry into the
     * next drop.
     */
    public int rate = 70;
    public void loot()
    {
    	rate = 70;
    	if (GameUI.isopenScene[CGame.curLevelID])
    	{
    		rate = 85; 
    	}
        // Chance roll: with rate 70 and difficulty 1 the threshold is 50, so a roll above 50 drops
        // a bonus coin; an opened scene raises the rate to 85. The money written next is
        // overwritten by the animation branch below.
        if (Tools.random(100) > rate - GameUI.curDifficulty*20) {
        	 XObject tempGoods;
             tempGoods = CGame.createObject(CGame.curScene.templet_loot, p_x, p_y, (byte) 0);
             // A null object ends loot entirely, so the later coin and item drops are skipped as
             // well.
             if (tempGoods == null) { //! 个数满
                 return;
             }
             tempGoods.setFlag(FL_VISIBLE);
             tempGoods.setFlag(FL_LOGIC);

             tempGoods.param[XElement.PARAM_LOOT_MONEY] = param[5];  //! 金钱赋值

             tempGoods.param[XElement.PARAM_LOOT_TYPE] = (short) XElement.LOOT_TYPE_MONEY; //! 以金钱的方式提供
             tempGoods.pathID = (short) 0;

             if (param[11] == 2)
             {
            	 tempGoods.setAnimationAction((short) 2);
            	 tempGoods.param[XElement.PARAM_LOOT_MONEY] = 5;
             }
             else
             {
             	tempGoods.setAnimationAction((short) 0);
             	 tempGoods.param[XElement.PARAM_LOOT_MONEY] = 2;
             }
        }
            
         // Coin drop whenever param[5] is non-negative; param[5] selects the animation, and value
         // 2 is worth 20 while any other is worth 5.
         if (param[5] >= 0) 
         {
             XObject tempGoods = CGame.createObject(CGame.curScene.templet_loot, p_x, p_y, (byte) 0);
             if (tempGoods == null) { //! 个数满
                 return;
             }
             tempGoods.setFlag(FL_VISIBLE);
             tempGoods.setFlag(FL_LOGIC);

             tempGoods.param[XElement.PARAM_LOOT_MONEY] = param[5]; 
             tempGoods.param[XElement.PARAM_LOOT_TYPE] = (short)XElement.LOOT_TYPE_MONEY; //! 以金钱的方式提供
             tempGoods.pathID = (short) 0;
             tempGoods.setAnimationAction(param[5]);
             if (param[5] == 0x02)
             {
            	 tempGoods.param[XElement.PARAM_LOOT_MONEY] = 20;
             }
     		else
     		{
     			tempGoods.param[XElement.PARAM_LOOT_MONEY] = 5;
     		}
     		    
         }
          //!物品，放置最后
         if (param[4] >= 0) 
         {
             XObject tempGoods = CGame.createObject(CGame.curScene.templet_loot, p_x, p_y, (byte) 0);
             if (tempGoods == null) { //! 个数满
                 return;
             }
             tempGoods.setFlag(FL_VISIBLE);
             tempGoods.setFlag(FL_LOGIC);

             tempGoods.param[XElement.PARAM_LOOT_GOODS] = param[4];  //! 物品赋值

             tempGoods.param[XElement.PARAM_LOOT_TYPE] = (short) XElement.LOOT_TYPE_ITEM; //! 以物品的方式提供
             tempGoods.pathID = (short) 0;

             tempGoods.setAnimationAction(param[4]);
         }	

        
    }
    

}
