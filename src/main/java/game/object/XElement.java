/*
 * Runs the pickup objects (aiID 109) that enemies and similar objects drop. setBaseInfo unpacks
 * six loot parameters, and action sends each frame to ai_loot_goods. That method either plays the
 * collected animation, collects on hero contact, homes toward the hero, or falls back to doPath.
 * Coins follow their path and then drift toward the hero; items follow a path or bounce diagonally
 * inside screen-relative bounds a limited number of times. The param array also holds state,
 * because its hit-time slot is reset and reused as a bounce counter, while FL_IN_DIE marks the
 * collected phase.
 */
package game.object;

import com.util.Tools;

import game.CGame;
import game.sound.SoundPlayer;

import javax.microedition.lcdui.Graphics;

public  class XElement extends XObject {
    /**
     * Direction codes; the random flight in doPath only handles the four diagonal ones, values 5
     * to 8.
     */
    public static final int DIR_LEFT = 3;
    public static final int DIR_RIGHT = 4;
    public static final int DIR_UP = 1;
    public static final int DIR_DOWN = 2;
    public static final int DIR_UPRIGHT = 5;	//↗
    public static final int DIR_UPLEFT = 6;
    public static final int DIR_DOWNRIGHT = 7;
    public static final int DIR_DOWNLEFT = 8;

    /**
     * Values stored in param[PARAM_LOOT_TYPE]; the pickup code and doPath branch on them.
     */
    public static final byte LOOT_TYPE_MONEY = 0;
    public static final byte LOOT_TYPE_ITEM = 1;	//!< 装备表示方法[0]t  [1]money最多,[2]装备
    /**
     * Indices into the six-short param array that setBaseInfo copies from base[15].
     */
    public static final byte PARAM_LOOT_TYPE = 0;
    public static final byte PARAM_LOOT_MONEY = 1;
    public static final byte PARAM_LOOT_GOODS = 2;
    public static final byte PARAM_LOOT_HITTIME = 3;
    public static final byte PARAM_LOOT_PATHID = 4;
    public static final byte PARAM_LOOT_FOLLOW = 5;
    public static final byte PARAM_LOOT_LEN = 6;
    /**
     * Per-frame speeds for random diagonal flight; they are static, so changing them affects every
     * loot object at once, and upward moves (6) are faster than downward ones (4).
     */
    public static int move_Vx = 3;

    public static int move_Vy_Up = 6;

    public static int move_Vy_Down = 4;
    private int screen_y;
    
    /**
     * Bounce limit for random flight; setBaseInfo replaces the default of 5 only when the loaded
     * hit-time value is positive.
     */
    private int HITCOUNT = 5;
    public XElement() {
        
    } 

    public void setBaseInfo(short base[]) {
        super.setBaseInfo(base);
        switch (aiID) {
        case 109: //! 掉落物品
        {
            param = new short[PARAM_LOOT_LEN];
            System.arraycopy(base, 15, param, 0, PARAM_LOOT_LEN);
            // pathID first takes base[15], which is the loot-type slot, and is replaced below
            // whenever a path ID other than -1 is given.
            pathID = base[15];
            param[PARAM_LOOT_MONEY] = 0; //! 表示目前还没有金钱
            
            if (param[PARAM_LOOT_PATHID] != -1)
            {
            	pathID = param[PARAM_LOOT_PATHID];
            }
            
            if (param[PARAM_LOOT_HITTIME] > 0)
            {
            	HITCOUNT = param[PARAM_LOOT_HITTIME];
            }
            // From here on the slot counts bounces, starting at zero each time the object is set
            // up.
            param[PARAM_LOOT_HITTIME] = 0;
            if (param[PARAM_LOOT_GOODS] != -1) {
                setAnimationAction(param[PARAM_LOOT_GOODS]);
            }
        }

        break;
        }
    }

    public void setDirection(short direction) {
        
    }

    /**
     * Returns true whatever aiID is; only aiID 109 has per-frame behaviour.
     */
    public boolean action() {
        switch (aiID) {
        case 109:    //! 可拾取的物品
            ai_loot_goods();
            break;
        }
        return true;
    }
    

    public void paint(Graphics g, int x, int y) {
        super.paint(g, x, y);

    }

    //! 怪死掉或者宝箱开了飞物品出来
    private void ai_loot_goods() {
        // Collected phase: re-anchoring p_y to the stored screen offset keeps the pickup animation
        // at a fixed screen height while the camera scrolls, and die() runs once the animation
        // ends.
        if (checkFlag(FL_IN_DIE)) {
            p_y = (short) (screen_y + CGame.camera_y);
            if (isActionOver()) {
                clearFlag(FL_IN_DIE);
                die();
            }
        } else if (isCollisionWith(CGame.curHero)) //! 收集物品，加金钱 道具
        {
        	// Money is added before the type check, so it counts for items as well as coins.
        	CGame.cumulative_collect_money += param[PARAM_LOOT_MONEY];
        	if (param[PARAM_LOOT_TYPE] == LOOT_TYPE_MONEY)
            {
               if (SoundPlayer.isMusicOn) {//!主要避免同时出现声音
                   // The pick-up sound plays only with music on and a screen wider than 320.
                   if (CGame.curWidth > 320) {
                       SoundPlayer.playEffect(SoundPlayer.PICK);
                   }
               }
            } else if (param[PARAM_LOOT_TYPE] == LOOT_TYPE_ITEM) {
               if (SoundPlayer.isMusicOn) {
                   if (CGame.curWidth > 320) {
                       SoundPlayer.playEffect(SoundPlayer.PICK);
                   }
               }

               // XHero.isloot is true only for the duration of addItem.
               XHero.isloot = true;
               CGame.curHero.addItem(param[PARAM_LOOT_GOODS]);
               XHero.isloot = false;
               // Items collected near the top or left screen edge are pushed inward before the
               // pickup animation, e.g. a screen y of 30 becomes 75.
               if (p_y - CGame.camera_y < 75) {
                   p_y += 45;
               }
               if (p_x - CGame.camera_x < 100) {
                   p_x += 100;
               }
            }
            // The collected animation is the action following the current one; logicStateRunTime
            // -1 and FL_IN_DIE then route later frames to the first branch.
            setAnimationAction((short) (actionID + 1));
            // Stores the screen-relative height that the FL_IN_DIE branch holds the item at.
            screen_y = p_y - CGame.camera_y;
            logicStateRunTime = -1;
            setFlag(FL_IN_DIE);
        } else {
       	
       	      // Homing: each frame closes about a sixteenth of the gap plus one, e.g. dx = 40
       	      // moves 3 and dx = -40 moves -4; gaps within 2 on x or 4 on y snap onto the hero,
       	      // and the y step also offsets the camera's vertical speed.
       	      if (CGame.curHero.bHadAbslotMoney)//!修改飞钱做跟踪主角移动
                 {
                   int dx = CGame.curHero.p_x-p_x;
                   int	dy = CGame.curHero.p_y - p_y;
                  if(dx>2||dx<-2)
               			p_x +=dx>0 ? (dx>>4)+1 : (dx>>4)-1;
                  else
                   		p_x =CGame.curHero.p_x;
                   if(dy>4||dy<-4)
                   		p_y +=dy>0 ?((dy+15)>>4)-CGame.camera_vy+1 : (dy>>4)+CGame.camera_vy-1;
                   else
                   		p_y =CGame.curHero.p_y;
                   }else
            	doPath();
            // Runs after homing or path movement, but not in the collected phase or the frame of
            // pickup.
            checkColBox(); //! 检查地图碰撞
        }
    }

    /**
     * Follow mode first carries the object along with the camera's vertical scroll.
     */
    private void doPath() {
        //! 照常飞着
    	if (param[PARAM_LOOT_FOLLOW] > 0)
    	{
    		p_y += CGame.camera_vy;
    	}
    	if (param[PARAM_LOOT_TYPE]==LOOT_TYPE_MONEY)
    	{
    		int deltax;
        	int deltay;
    		// Returns while pathID is non-negative, so the approach toward the hero below runs
    		// only once it is negative.
    		logicPath(false);
            //!相当于该路径都白走了
            if (pathID >= 0)
            {
            	
            	return;            	
            }

            // The approach step is a quarter of the clamped gap rounded away from zero: deltax 40
            // gives 43>>2 = 10, anything past 60 is cut to 20 and gives 5, and deltay 40 gives 10
            // while -40 gives -11.
            deltax = CGame.curHero.p_x - p_x;
        	deltay = CGame.curHero.p_y - p_y;
        	if (deltax > 60) {
        		deltax = 20;
        	}
        	if (deltax < -60) {
        		deltax = -20;
        	}
        	if (deltay > 40) {
        		deltay = 40;
        	}
        	if (deltay < -40) {
        		deltay = -40;
        	}
        	
             p_x += deltax>0 ? (deltax+3)>>2 : (deltax-3)>>2;
        	 p_y += deltay>0 ? (deltay+3)>>2 : (deltay-3)>>2;
             
    	}
       if(param[PARAM_LOOT_TYPE]==LOOT_TYPE_ITEM)
       {
        // A positive pathID is followed; pathID 0, as XEnemy.loot sets it, selects random flight.
        if (pathID > 0)
        {
        	logicPath(false);
        }
       else //!随机飞
        {
            // chooseDir makes the random direction a one-time pick for the flight.
            if (!chooseDir) {
            	
                flyDir  =Tools.random(5, 8);
                chooseDir = true;
            }

            // Each case moves diagonally and, while fewer than HITCOUNT bounces have happened,
            // reflects off screen-relative bounds (x 12 and 372, top 0 or 60, bottom 580) and
            // counts a bounce; once the count reaches HITCOUNT the object keeps going straight.
            switch (flyDir) {
            case DIR_UPRIGHT:
                p_x += move_Vx;
                p_y -= move_Vy_Up;
                if (param[PARAM_LOOT_HITTIME] < HITCOUNT)
                {
	                if (p_x - CGame.camera_x >= 372)
	                {
	                	flyDir = DIR_UPLEFT;
	                	param[PARAM_LOOT_HITTIME]++;
	                	
	                }
	
	                // At a corner both checks fire in one frame: the second direction wins and two
	                // bounces are counted.
	                if (p_y - CGame.camera_y <= 0)
	                {
	                	flyDir = DIR_DOWNRIGHT;
	                	param[PARAM_LOOT_HITTIME]++;                	
	                }
                }                
                break;
            case DIR_UPLEFT:
                p_x -= move_Vx;
                p_y -= move_Vy_Up;
                 if (param[PARAM_LOOT_HITTIME] < HITCOUNT)
                 {
                 	 if (p_x - CGame.camera_x <= 12)
                	 {
                	 	flyDir = DIR_UPRIGHT; 
                	 	param[PARAM_LOOT_HITTIME]++;        
                     }
                 	
                 	 if (p_y - CGame.camera_y <= 60)
                	 {
                	 	flyDir = DIR_DOWNLEFT; 
                	 	param[PARAM_LOOT_HITTIME]++;        
                	  }
    
                 }
                break;
            case DIR_DOWNRIGHT:
                p_x += move_Vx;
                p_y += move_Vy_Down;
                
                if (param[PARAM_LOOT_HITTIME] < HITCOUNT)
                {
	                if (p_x - CGame.camera_x >= 372)
	                {
	                	flyDir = DIR_DOWNLEFT;
	                	
	                	param[PARAM_LOOT_HITTIME]++;             
	                }
	
	                if (p_y - CGame.camera_y >= 580)
	                {
	                	flyDir = DIR_UPRIGHT;
	                	
	                	param[PARAM_LOOT_HITTIME]++;       
	                }
                }
                
                break;
            case DIR_DOWNLEFT:
                p_x -= move_Vx;
                p_y += move_Vy_Down;

                if (param[PARAM_LOOT_HITTIME] < HITCOUNT)
                {
	                if (p_x - CGame.camera_x <= 12)
	                {
	                	flyDir = DIR_DOWNRIGHT;
	                	param[PARAM_LOOT_HITTIME]++;                	
	                }
	
	                if (p_y - CGame.camera_y >= 580)
	                {
	                	flyDir = DIR_UPLEFT;
	                	param[PARAM_LOOT_HITTIME]++;                 	
	                }
                }
                break; 

            }
        }
       }
    }
}
