/*
 * Controls the player's ship: each frame action() turns key input into an order code from 0 to 11,
 * moves the ship by its velocity plus the camera scroll, keeps it inside the camera box and then
 * runs the handler for the current state (speak, fire, skill, show-start or dead). In the fire
 * state it drives the main or temporary bullet transmitter, the side transmitters unlocked through
 * GameUI.wingmanLV and the timed laser and time items. Item counts, timers and the screen-clear
 * sweep are static, so every XHero instance shares them and writeHero does not save them.
 * skill_List must be set before checkProperty runs, and initIntoNewScene must run before action
 * and paint.
 */
package game.object;

import com.velnetra.Key;
import com.velderex.Res;
import com.util.Tools;

import game.CGame;
import game.item.ItemMgr;
import game.item.Skill;
import game.sound.SoundPlayer;
import game.ui.GameUI;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class XHero extends XObject{
	//main
	public static boolean isclear = false;
	/**
	 * Frame count of the shield sequence, read in initIntoNewScene. The skill and level-up paths
	 * pass it to openShield.
	 */
	public static short shield_frame_count = 0;
	public boolean bHadAbslotMoney = false;
	public byte power_lev;
	public short power_num;
	public static final short MAX_POWER_LEV = 6;
	public static final short MAX_POWER_NUM = 200;
	public static boolean subHP = false;
	public static boolean subShield = false;//开启护盾	
	// particle
	public Transmitter transmitter = null;
	/**
	 * Slots 0 and 1 are side guns, 3 is the laser item and 4 the time item; slot 2 is never
	 * created because the wingman object wm fires for that level instead.
	 */
	public Transmitter heroTransmitters[] = new Transmitter[5];
	public static Transmitter tempTransmitter = null;
	public Wingman wm = null;
	/**
	 * Indexed by the ITEM_ codes, which are even numbers up to 24, so most slots are unused.
	 */
	public static int[] itemCount = new int[36];
	public static boolean[] useItem = new boolean[36];
	
	public static int[] useTime = new int[36];
	public static int Maxtime = 0;
	public static boolean[] isItemFirst = new boolean[7];   //道具第一波
	
	public static boolean isloot = false;
	
	/**
	 * Per-item caps read by addItem: index 0 laser, 1 time, 5 healing and the three weapon items,
	 * 6 clear item.
	 */
	public static int[] MaxCount = {20,5,10,10,10,10,3};
	
	//particle index
	public static int transmitter_mid = 0;
	public static int transmitter_sides = 1;
	public static int transmitter_laser = 3;
	public static int transmitter_time = 4;
	//道具
	private static final short						 ITEM_SPW							= 0;
	private static final short						 ITEM_BPW							= 2;
	public static final short						 ITEM_LS							= 4;
	public static final short						 ITEM_NS							= 6;
	public static final short						 ITEM_GS							= 8;		
	public static final short						 ITEM_FB							= 10;		
	public static final short						 ITEM_HP							= 12;	//生命回复
	public static final short						 ITEM_LJ1							= 14;
	public static final short						 ITEM_LJ2							= 16;
	public static final short						 ITEM_LJ3							= 18;
	public static final short						 ITEM_W1							= 20;  //散花	
	public static final short						 ITEM_W2							= 22;	//核武
	public static final short						 ITEM_W3							= 24;	//光线
	private static final short						 ITEM_TX                            = 36;		
	
	// hero own
	public int score;
	public int remainScore;
	//connection
	public short cur_order;			
	public short pre_order;
	//timer	
	public short timer_shield;	
	public Skill[] skill_List = null;	
	private static final short	 SHIELD_ACTION_ID				= 0;
	public static final byte TYPE_PARTICLE_BULLET		= 0;
	public static final byte TYPE_PARTICLE_BOMB		    = 1;
	// level up types
	public static final byte HERO_LEVUP_ADD_HP = 1;
	public static final byte HERO_LEVUP_PARTICLE = 2;
	public static final byte HERO_LEVUP_ATTACK = 3;
	public static final byte HERO_LEVUP_WINGMAN = 4;
	public static final byte HERO_LEVUP_MAX_HP = 5;
	public static final byte HERO_LEVUP_ADD_BOMB = 6;
	/**
	 * Frames left for tempTransmitter, which replaces the main transmitter while this is above
	 * zero.
	 */
	public static int SF_time = 0;
	public static boolean isSlope = false;
	public static final int breakTime = 200;
	//bomb
	public static boolean useRepair = false;
	public static boolean useBreak = false;
	public static boolean useClear = false;
	
	public static boolean useInvincible = false;    //无敌时间
	public static Image[] shadow_imgs = null;
	public static int shadow_type = 0;
	/**
	 * Frames left in slope mode. While isSlope is true, keys are not read and cur_order keeps its
	 * last value.
	 */
	public static int CDTime = 0;
	public static int move_speed = 0;
	public static int clear_type = -1;
	public static short clear_x = 0;
	public static short clear_y = 0;
	/**
	 * Distance each half of the clear sweep has moved from clear_x or clear_y. It grows by
	 * move_speed every painted frame.
	 */
	public static int clear_dis = 0;
	
	private static boolean show_TX = false;
	public static int invinciblerTime = 100;
	public static int MAXCDTime = 5;
	public static int time = 0;
	
	public XHero()
	{
		
	}

	
	
	/**
	 * Loads the skills before checkProperty, which loops over skill_List. The positive changeHP
	 * call then fills HP to the new maximum. Side transmitter IDs are particlesID plus level minus
	 * one, or plus zero at level 0.
	 */
	public void initProperty(){
		skill_List = ItemMgr.getHeroSkill((byte) linkDataType); 
		property = getProbyLevel(lev, linkDataType);
		checkProperty();
		changeHP(property[1]);	
		for (int i = 0; i < heroTransmitters.length; i++) {
			if(heroTransmitters[i] == null && i != 2){
				heroTransmitters[i] = Transmitter.createTransmitter(GameUI.particlesID[i]+((GameUI.wingmanLV[i]>0)?GameUI.wingmanLV[i]-1:0), this);
			}
		}
		SF_time = 0;
	}	
	

	public void initSpeed(){
		if (Res.animations[aniID] == null)return;
			v_x = Res.animations[aniID].getActionVX(actionID);
			v_y = Res.animations[aniID].getActionVY(actionID);
	}
	/**
	 * For a bullet it swaps transmitters only when the ID differs, so re-applying the same ID
	 * neither destroys nor reloads anything. For a bomb it only stores the ID in property[3].
	 */
	public void setParticle(short p_id,byte type){		
		switch(type){
			case TYPE_PARTICLE_BULLET:{
				if(transmitter != null){	
					if(transmitter.transmitter_ID == p_id){//same particle
						 break;
					}
					transmitter.destory();
					transmitter = null;
					transmitter = Transmitter.createTransmitter(p_id, this);
				}else{
					transmitter = Transmitter.createTransmitter(p_id, this);
				}
				Res.loadAni(transmitter.aniID);
			}
			break;
			case TYPE_PARTICLE_BOMB:	
				property[3] = p_id;
			break;
			default:break;
		}
	}
	
	/**
	 * checkColBox runs again after asc and colBox are allocated, so a newly created box is filled
	 * before the first frame.
	 */
	public void initIntoNewScene(){
		CGame.bGamePauseOnlyLogicHero = false;
		setState(STATE_SHOW_START);
		checkColBox();
		initSpeed();
		if(asc == null){
			asc = new byte[2];
		}
		if(colBox == null){
			colBox = new short[4];
		}
		checkColBox();
		shield_frame_count = (short) Res.animations[Res.effectAniID].getSquenceframeCount(SHIELD_ACTION_ID);
	}
	
	/**
	 * property[0] holds current HP and property[1] the maximum. Damage is ignored entirely while
	 * timer_shield is above zero.
	 */
	public void changeHP(int daHp){
		if(daHp < 0){
			if(timer_shield > 0){
				return;
			}
			// 掉血效果
			CGame.addScreenEffect(new int[] { 6, 6, 6 });
			property[0] += daHp;

			// Subtracting a negative change adds the damage taken as a positive amount.
			CGame.cumulative_hero_hurt -= daHp;
			
			// Setting power_lev to 2 and then 4 makes each levDown drop the particle skill and
			// then the wingman one level. power_lev ends at 0 if the wingman level dropped,
			// otherwise at 4.
			power_lev = 2;
			levDown();
			power_lev = 4;
			levDown();
			
			if(property[0] <= 0){
				// During scripts HP stops at 1, so a cutscene can never kill the hero.
				if(CGame.gameState == CGame.GST_SCRIPT_RUN || CGame.gameState == CGame.GST_SCRIPT_DIALOG){
					property[0] = 1;
				}else{
					property[0] = 0;
					setState(STATE_DEAD);
				}
			}
		}else{
			property[0] += daHp;
			// Healing is capped: with max 100 and HP 80, a change of +50 ends at 100.
			if(property[0]>property[1]){
				property[0] = property[1];
			}
		}
		GameUI.updateShowNomarlUIBar(this, (byte) 0);
	}
			
	public void intoScript(){
		switch(cur_state){
			case STATE_DEAD:
			case STATE_SHOW_START:
			break;
			default:
				setState(STATE_SPEEK);
			break;
		}
		// The transmitter's action is reset even when the state is kept, so firing restarts from
		// its first action after the script.
		transmitter.cur_action = 0;
	}
	
	public void exitScript(){
		if(cur_state == STATE_SPEEK){
			setState(STATE_FIRE);
		}
	}
	
	public void setAction(){
		// Orders 0 to 8 are movement orders and take the action velocity. Skill and button orders
		// 9 to 11 show column 0 and keep the current velocity.
		if(cur_order < 9){
			transmitter.order = (byte) cur_order;
			setAnimationAction(ACTION_MAP_HERO[cur_state][cur_order]);
			v_x = Res.animations[aniID].getActionVX(actionID);
			v_y = Res.animations[aniID].getActionVY(actionID);
		}else{
			setAnimationAction(ACTION_MAP_HERO[cur_state][0]);
		}
	}
	
	private final void logicTimer(){
		// Capped so the short counter cannot wrap to negative.
		if(logicStateRunTime<Short.MAX_VALUE){
			logicStateRunTime++;
		}
		if(timer_shield > 0){
			timer_shield--;
		}
	}
	public boolean action(){//each game object should all have action method with boolean return type.
		// Integer percentage: 30 of 100 gives 30 and shows the low-HP effect, 31 does not. Max HP
		// must be nonzero. The effect is added only while screen-effect slot 0 is empty, so it is
		// not stacked every frame.
		if(property[0]*100/property[1] <= 30){
			if(CGame.se_value[0] == null){
				CGame.addScreenEffect(new int[] { 6, 6, 6 });
			}
		}
		if(!isSlope){
			cur_order = getKeyOrder();
		}else {
			// When the countdown reaches zero, slope mode ends and the first shadow image returns.
			if(CDTime>0){
				CDTime--;
			}else{
				CDTime=0;
				isSlope = false;
				shadow_type = 0;
			}
		}
		
		// In GST_SCRIPT_DIALOG the skill key is treated as no input.
		if(cur_order == 9){
			if(CGame.gameState == CGame.GST_SCRIPT_DIALOG){
				cur_order = 0;
			}
		}
		logicPosition();
		logicTimer();
		// If a script claims the frame, no state handler runs and pre_order is not updated, so the
		// next frame still sees the order change.
		if(!scanScript()){
			switch(cur_state){
				case STATE_SPEEK:
					updatePosition();//移动
					doStateSpeak();
				break;
				case STATE_FIRE:{
					Key.isKeyPressed(16);
					if(GameUI.wingmanLV[2] > 0){
						if(wm.lev != GameUI.wingmanLV[2]-1){
							wm.setLev((short)(GameUI.wingmanLV[2]-1));
						}
						wm.logic();
					}
					updatePosition();
					doStateFire();
					
				}break;
				case STATE_SKILL:
					updatePosition();
					doStateSkill();
				break;
				case STATE_SHOW_START:
					doStateShowStart();
				break;
				case STATE_DEAD:
					updatePosition();
					doDie();
				break;
			}
			// Recorded after the handler so doStateFire and doStateSkill can compare this frame's
			// order with the last one.
			pre_order = cur_order;			
		}
		return true;	
	}
	/**
	 * Loads the images named shadow1 to shadow3. shadow_type picks one of them in paint.
	 */
	public static void initShadow(){
		if(shadow_imgs == null){
			shadow_imgs = new Image[3];
		}
		for(int i = 0;i<shadow_imgs.length;i++){
			shadow_imgs[i] = Tools.loadImage("shadow"+(i+1));
		}
	}
	public static void clearShadow(){
		if(shadow_imgs != null){
			for(int i = 0;i<shadow_imgs.length;i++){
				 shadow_imgs[i] = null;
			}
		}
		shadow_imgs = null;
	}
	public void paint(Graphics g, int tranX, int tranY){
		// Shadows are drawn only on levels 1 and 4. Other levels release the images so they do not
		// stay in memory.
		if((CGame.curLevelID==1||CGame.curLevelID==4)){
				if(shadow_imgs == null){
					initShadow();
				}
				if(shadow_imgs[shadow_type]!= null){
					g.drawImage(shadow_imgs[shadow_type], tranX-25, tranY+15, Graphics.HCENTER | Graphics.VCENTER);
				}
		}else{
			if(shadow_imgs != null){
				clearShadow();
			}
		}
		if(isclear){
			drawClear(g);
		}
		// One-shot pickup effect started by addItem. It stops once the animation cursor returns to
		// sequence 0, delay 0.
		if(Res.animations[5] !=null && show_TX){
			Res.animations[5].drawAction(g, ITEM_TX, ascTX ,tranX, tranY,false);
			if(ascTX[0]==0&&ascTX[1]==0){
				show_TX = false;
			}	
		}
		time++;
		if(GameUI.HP2<3000){
			GameUI.HP2++;
		}
		// Wraps at 30000 so the shared frame counter stays small.
		if(time>30000){
			time = 0;
		}
		//防护罩
		super.paint(g, tranX, tranY);
		if(cur_state != STATE_DEAD){
			// The heal and shield overlays play once and clear their flag when the animation
			// cursor wraps. The timer shield below shares ascShield, and openShield rewinds it.
			if(subShield){
				Res.animations[6].drawAction(g, (short)19, ascShield, tranX, tranY, false);
				if(ascShield[0]==0&&ascShield[1]==0){
					subShield = false;
				}			
			}
			if(subHP){
				Res.animations[6].drawAction(g, (short)20, ascHP,tranX, tranY, false);
				if(ascHP[0]==0&&ascHP[1]==0){
					subHP = false;
				}
			}
			if(GameUI.wingmanLV[2] > 0){
				wm.paint(g);
			}
			if(timer_shield > 0){
				Res.animations[6].drawAction(g, (short)1, ascShield, tranX, tranY, false);
			}
			// getAttackFrameReserveID is called here only while the game is running and the frame
			// is a key frame.
			if(isKeyFrame() && CGame.gameState == CGame.GST_GAME_RUN){
				getAttackFrameReserveID();
			}
		}
	}
	
	/**
	 * x and y are screen coordinates. useItem passes the ship position minus the camera position.
	 */
	public static void setClear(int type,int speed,short x,short y){
		move_speed = speed;
		clear_type = type;
		clear_dis = 0;
		isclear = true;
		clear_x = x;
		clear_y = y;
	}
	/**
	 * Sweeps two mirrored halves of clear_img outward from the start line on a 384 by 640 screen,
	 * clipping each half to its side. Type 0 splits left and right at clear_x; type 1 splits up
	 * and down at clear_y.
	 */
	public static void drawClear(Graphics g){
		if(GameUI.clear_img !=null){
			switch(clear_type){
				case 0://左右
					g.setClip(0, 0, clear_x, 640);
					g.drawRegion(GameUI.clear_img, 0, 0, GameUI.clear_img_l, GameUI.clear_img_h, 2, clear_x-clear_dis-18, 0, 20);
					g.drawRegion(GameUI.clear_img, 0, 0, GameUI.clear_img_l, GameUI.clear_img_h, 3, clear_x-clear_dis-18, 320, 20);
					g.setClip(clear_x, 0, 384, 640);
					g.drawImage(GameUI.clear_img, clear_x+clear_dis+18, 0, 24);
					g.drawRegion(GameUI.clear_img, 0, 0, GameUI.clear_img_l, GameUI.clear_img_h, 1, clear_x+clear_dis+18, 320, 24);	
					if(clear_x-clear_dis+GameUI.clear_img_l<=0 && clear_x+clear_dis-GameUI.clear_img_l>=384){
						isclear = false;
					}
				break;
				case 1://上下
					g.setClip(0, clear_y, 384, 640);
					g.drawRegion(GameUI.clear_img, 0, 0, GameUI.clear_img_l, GameUI.clear_img_h, 5, GameUI.clear_img_h-5, clear_y+clear_dis+16, 36);
					g.drawRegion(GameUI.clear_img, 0, 0, GameUI.clear_img_l, GameUI.clear_img_h, 4, -5, clear_y+clear_dis+16, 36);
					g.setClip(0 , 0, 384, clear_y);
					g.drawRegion(GameUI.clear_img, 0, 0, GameUI.clear_img_l, GameUI.clear_img_h, 7, GameUI.clear_img_h-5, clear_y-clear_dis-20, 20);
					g.drawRegion(GameUI.clear_img, 0, 0, GameUI.clear_img_l, GameUI.clear_img_h, 6, -5, clear_y-clear_dis-20, 20);
					if(clear_y-clear_dis+GameUI.clear_img_l<=0 && clear_y+clear_dis-GameUI.clear_img_l>=640){
						isclear = false;
					}
					break;
				default:break;
			}
			// The vertical line follows camera scroll, so the sweep stays fixed to the world while
			// the camera moves.
			clear_y += CGame.camera_vy;
			clear_dis += move_speed;
			// Restores the full-screen clip so later drawing is not limited to one half.
			g.setClip(0, 0, 384, 640);
		}
	}
	/**
	 * Tests whether a point has been passed by the sweep on its axis. For type 0 with clear_x 192
	 * and clear_dis 40, x 220 is 28 away and returns true; x 250 is 58 away and returns false. Any
	 * other type returns false.
	 */
	public static boolean isClear(int x,int y){
		boolean z = true;
		switch(clear_type){
			case 0:
				if(Math.abs(x-clear_x)<=clear_dis){
					return z;
				}
				break;
			case 1:
				if(Math.abs(y-clear_y)<=clear_dis){
					return z;
				}
				break;
			default:break;
		}
		return false;
	}
	
	/** 角色死了 */
	public void doDie() {
		doKeyFrame();
		// Plays the explosion sound on death key frames whose reserve ID is 3.
		if(isKeyFrame() && getAttackFrameReserveID() == 3){
			SoundPlayer.playEffect(SoundPlayer.BOMB);
		}
		// The first dead frame sets FL_IN_DIE; once the death animation ends the main weapon is set
		// to ID 0 and UI 77 opens.
		if(logicStateRunTime == 0){
			setFlag(FL_IN_DIE);
		}else if(logicStateRunTime>0 && isActionOver()){
			transmitter.transmitter_ID=0;
			GameUI.setTip("您已死亡，是否心有不甘？立即复活主角,仅需2元");
			GameUI.into_UI((byte) 77);
		}
	}
	public void logicPosition(){
		p_x+=v_x;
		p_y+=v_y+CGame.camera_vy;  //相机对主角的影响。
		// While the fly-in runs, the ship rises 16 units per frame. Once it is more than 50 above
		// camera_y, the fly-in ends and an alpha transition starts.
		if(CGame.isOnlyPlaneFly){
			p_y -= 16;
		}
		if(p_y < CGame.camera_y - 50){
			CGame.isOnlyPlaneFly = false;
			GameUI.setAlphaType(4, 4);
		}
		checkColBox();
	} 
	private final void updatePosition(){  
		// The ship is clamped 15 units inside the left and right edges of the camera box and 25
		// inside the top and bottom. No clamping is done during the fly-in, so the ship can leave
		// the screen.
		if(!CGame.isOnlyPlaneFly){
			short area_x1 = (short)(CGame.cameraBox[0]+ 15);
			short area_x2 = (short)(CGame.cameraBox[2]- 15);
			short area_y1 = (short)(CGame.cameraBox[1]+ 25);
			short area_y2 = (short)((CGame.cameraBox[3])- 25);
			
			if(p_x < area_x1){
				p_x = area_x1;
			}else if(p_x >area_x2){
				p_x = area_x2;
			}
			
			if(p_y < area_y1){
				p_y = area_y1;
			}else if(p_y >area_y2){
				p_y = area_y2;
			}
		}
	}
	
	
	public void doStateSpeak(){
		if(cur_order != pre_order ){
			setAction();
		}
	}
	
	/**
	 * Until SF_time runs out, the temporary weapon fires instead of the main transmitter. The side
	 * and item transmitters still fire alongside it.
	 */
	public void doStateFire(){//做移动、开火判定
		if(SF_time > 0 && tempTransmitter != null){
			SF_time--;
			tempTransmitter.logic();
		}else{
			transmitter.logic();
		}
		for (int i = 0; i < 2; i++) {
			if(GameUI.wingmanLV[i]>0){
				// The ID is recomputed every frame, so a wingman upgrade changes the bullets at
				// once. For example, particlesID 10 at level 3 gives 12.
				if(heroTransmitters[i].transmitter_ID != GameUI.particlesID[i]+GameUI.wingmanLV[i]-1){
					heroTransmitters[i].transmitter_ID = (short) (GameUI.particlesID[i]+GameUI.wingmanLV[i]-1);
				}
				heroTransmitters[i].logic();//子弹运动
			}
		}
		// Laser and time items fire only while their frame counter set in useItem is still
		// running.
		if(useItem[ITEM_LS] && useTime[ITEM_LS] > 0){
			useTime[ITEM_LS]--;
			if(heroTransmitters[transmitter_laser].transmitter_ID != GameUI.particlesID[transmitter_laser]+GameUI.wingmanLV[transmitter_laser]-1){
				heroTransmitters[transmitter_laser].transmitter_ID = (short) (GameUI.particlesID[transmitter_laser]+GameUI.wingmanLV[transmitter_laser]-1);
			}
			heroTransmitters[transmitter_laser].logic();//子弹运动
		}
		if(useItem[ITEM_NS] && useTime[ITEM_NS] > 0){
			useTime[ITEM_NS]--;
			if(heroTransmitters[transmitter_time].transmitter_ID != GameUI.particlesID[transmitter_time]+GameUI.wingmanLV[transmitter_time]-1){
				heroTransmitters[transmitter_time].transmitter_ID = (short) (GameUI.particlesID[transmitter_time]+GameUI.wingmanLV[transmitter_time]-1);
			}
			heroTransmitters[transmitter_time].logic();//子弹运动
		}
		//按键攻击
		switch(cur_order){
			case 9:
				// The skill needs at least one charge in property[5]. It clears enemy bullets and
				// opens the shield at once, and the charge is spent only when the skill animation
				// ends.
				if(property[5] > 0){
					CGame.clearAllEnemyParticleList();
					openShield(shield_frame_count);
					setState(STATE_SKILL);
				}
			break;
			case 10:
			case 11:
			break;
			default:
				// Moving from order 3 into 5, or from 4 into 7, keeps the current animation
				// instead of restarting it.
				if((cur_order == 5) && (pre_order == 3)||(cur_order == 7) && (pre_order == 4)){
					break;
				}else if(cur_order == 0 &&(pre_order == 3 || pre_order == 4)){
					if(pre_order == 3 ){
						cur_order = 6;					
					}else{
						cur_order = 8;
					}
					setAction();
					break;
				}else if(cur_order == 5&&isActionOver()){
					cur_order = 3;
					setAction();
					
				}else if(cur_order == 7&&isActionOver()){
					cur_order = 4;					
					setAction();
					
				}else if((cur_order == 6 || cur_order == 8)&& isActionOver()){
					cur_order = 0;
					setAction();
					
				}else if(cur_order != pre_order){
					setAction();
					
				}
			break;
		}
	}
	/**
	 * Runs while the skill is active. Spends the charge and returns to firing with a fresh shield
	 * when the animation ends.
	 */
	public void doStateSkill(){
		transmitter.cur_action = 0;
		if(isActionOver()){
			property[5]--;
			setState(STATE_FIRE);
			openShield(shield_frame_count);
		}
		doKeyFrame();
		if(CGame.bGamePauseOnlyLogicHero)return;
		// The increment cancels the decrement in logicTimer, so the shield does not run down
		// during the skill unless hero-only pause is on.
		timer_shield++;
		switch(cur_order){
			case 9:
			case 10:
			case 11:
			break;
			default:
			if(cur_order != pre_order){
					// Direction changes during the skill swap the action but keep the sequence and
					// delay cursor, so the animation carries on instead of restarting.
					byte delay = asc[1];
					byte sequence = asc[0];
					setAction();
					asc[1] = delay;
					asc[0] = sequence;
				}
			break;
		} 		
	} 
	public void doStateShowStart(){
		if(isActionOver()){
			setState(STATE_FIRE);			
		}
	}
	
	//输入按键了
	public final byte getKeyOrder(){
		// Diagonal combinations are checked before single directions, so holding keys 2 and 8
		// gives 8, not 2. Skill and button orders come from presses only, not holds, and any
		// direction held wins over them.
		byte key = 0;
		if(Key.isKeyPressed(32) || Key.isKeyHold(32)
				|| Key.isKeyPressed(1) && Key.isKeyPressed(4) || Key.isKeyHold(1) && Key.isKeyHold(4)){
			key = 5;
		}else if(Key.isKeyPressed(64) || Key.isKeyHold(64)
				|| Key.isKeyPressed(1) && Key.isKeyPressed(8) || Key.isKeyHold(1) && Key.isKeyHold(8)){
			key = 6;
		}else if(Key.isKeyPressed(256) || Key.isKeyHold(256)
				|| Key.isKeyPressed(2) && Key.isKeyPressed(4) || Key.isKeyHold(2) && Key.isKeyHold(4)){
			key = 7;
		}else if(Key.isKeyPressed(512) || Key.isKeyHold(512)
				|| Key.isKeyPressed(2) && Key.isKeyPressed(8) || Key.isKeyHold(2) && Key.isKeyHold(8)){
			key = 8;
		}else if(Key.isKeyPressed(1) || Key.isKeyHold(1)){
			key = 1;
		}else if(Key.isKeyPressed(2) || Key.isKeyHold(2)){
			key = 2;
		}else if(Key.isKeyPressed(4) || Key.isKeyHold(4)){
			key = 3;
		}else if(Key.isKeyPressed(8) || Key.isKeyHold(8)){
			key = 4;
		}else if(Key.isKeyPressed(128)){
			key = 9;
		}else if(Key.isKeyPressed(2048)){
			key = 10;
		}else if(Key.isKeyPressed(1024)){
			key = 11;
		}
		return key;
	}
	
	public boolean canScanScript(){
		return cur_state != STATE_DEAD;
	}
	
	public void setHeroIdx(byte idx){
		CGame.gamestart_sel_idx_plane = idx;
		
		// Sets the hero type and its animation before checkProperty. skill_List must already be
		// set, since checkProperty loops over it.
		linkDataType = idx;
		aniID = CGame.herosAnimaionID[linkDataType];
		checkProperty();
	}
		
	public void checkProperty() {		
		short[] tempPro = getProbyLevel(lev, linkDataType);
		// Only indices 1 to 4 come from the level table, then each skill's affect is added.
		// property[0] (current HP) and any entries after 4 keep their values.
		System.arraycopy(tempPro, 1, property, 1, 4);
		byte i=0;
		for(; i<skill_List.length; i++) {
			tempPro = skill_List[i].getAffect();
			property[1] += tempPro[1];
			property[2] += tempPro[2];
			property[3] += tempPro[3];
			property[4] += tempPro[4];
		}
		// In GST_GAME_UI with an existing hero, the current bullet particle is kept instead of
		// the table value.
		if(CGame.gameState==CGame.GST_GAME_UI && CGame.curHero!=null){
			setParticle(CGame.curHero.transmitter.transmitter_ID, TYPE_PARTICLE_BULLET);
			setParticle(property[3], TYPE_PARTICLE_BOMB);
		}else{
			setParticle(property[2], TYPE_PARTICLE_BULLET);
			setParticle(property[3], TYPE_PARTICLE_BOMB);
		}
	}
	
	/**
	 * Only extends the shield: with 120 frames left, openShield(50) changes nothing. When it does
	 * extend, it rewinds the shield animation.
	 */
	public final void openShield(short timer) {
		if(timer_shield < timer) {
			timer_shield = timer;
			ascShield[0] = 0;
			ascShield[1] = 0;
		}
	}
	private byte[] ascShield = new byte[2];
	private byte[] ascTX = new byte[2];
	private byte[] ascHP = new byte[2];
	public void setSuit(int mlgIndex, int iIndex, int pIndex) {
		Res.animations[aniID].setSuit(mlgIndex, iIndex, pIndex);
	}
	
	public void addPower(int num) {		
	}
	
	public void useItem(int index){
		switch(index){
			case ITEM_LS:
				if(GameUI.wingmanLV[transmitter_laser]<1){
					CGame.initTips(CGame.TIPS_SHOW,"镭射光束尚未开启,开启后使用!");
					break;
				}
				if(itemCount[ITEM_LS] > 0){
					useItem[ITEM_LS] = true;
					itemCount[ITEM_LS]--;
					// Duration grows with the unlock level: level 2 gives 2*20+10 = 50 frames.
					// Maxtime keeps this starting value.
					useTime[ITEM_LS] = GameUI.wingmanLV[transmitter_laser]*20 + 10;
					Maxtime = useTime[ITEM_LS];
					SoundPlayer.playEffect(SoundPlayer.LSNS);
				}else if(itemCount[ITEM_LS]<0){
					itemCount[ITEM_LS] = 0;
				}
				break;
				case ITEM_NS:
					if(GameUI.wingmanLV[transmitter_time] < 1){
						CGame.initTips(CGame.TIPS_SHOW,"扭曲时光尚未开启,开启后使用!");
						break;
					}
					if(itemCount[ITEM_NS]> 0){
						useInvincible = true;
						useItem[ITEM_NS] = true;
						itemCount[ITEM_NS]--;
						useTime[ITEM_NS] = GameUI.wingmanLV[transmitter_time]*20 + 10;
						Maxtime = useTime[ITEM_NS];
						invinciblerTime = useTime[ITEM_NS];
						SoundPlayer.playEffect(SoundPlayer.LSNS);
					}else if(itemCount[ITEM_NS]<0){
						itemCount[ITEM_NS] = 0;
					}
				break;
				case ITEM_HP://生命恢复
					if(itemCount[ITEM_HP] <= 0){
						CGame.initTips(CGame.TIPS_SHOW, "生命恢复道具为零!");
					}else if(property[0] == property[1]){
						CGame.initTips(CGame.TIPS_SHOW, "生命恢复值已满!");
					}else{
						itemCount[ITEM_HP]--;
						// Adds half the maximum HP. With max 100 and HP 70 the sum is 120 before
						// adjustHPMP runs.
						property[0] += property[1]/2;
						adjustHPMP();
					}
					break;
				case ITEM_W1:
					if(itemCount[ITEM_W1] <= 0){
						CGame.initTips(CGame.TIPS_SHOW, "雷神变换-散花道具为零!");
					}else{
						itemCount[ITEM_W1]--;
						// One temporary transmitter is reused for all three weapon items. Later
						// uses only change its ID, and each use restarts the 155-frame window.
						if(tempTransmitter == null){
							tempTransmitter = Transmitter.createTransmitter((short)(25), this);
							Res.loadAni(tempTransmitter.aniID);
						}else{
							tempTransmitter.transmitter_ID = 25;
						}
						SF_time = 155;
					}
					break;
				case ITEM_W2:
					if(itemCount[ITEM_W2] <= 0){
						CGame.initTips(CGame.TIPS_SHOW, "雷神变换-核武道具为零!");
					}else{
						itemCount[ITEM_W2]--;
						if(tempTransmitter == null){
							tempTransmitter = Transmitter.createTransmitter((short)(26), this);
							Res.loadAni(tempTransmitter.aniID);
						}else{
							tempTransmitter.transmitter_ID = 26;
						}
						SF_time = 155;
					}
					break;
				case ITEM_W3:
					if(itemCount[ITEM_W3] <= 0){
						CGame.initTips(CGame.TIPS_SHOW, "雷神变换-耀光道具为零!");
					}else{ 
						itemCount[ITEM_W3]--;
						if(tempTransmitter == null){
							tempTransmitter = Transmitter.createTransmitter((short)(27), this);
							Res.loadAni(tempTransmitter.aniID);
						}else{
							tempTransmitter.transmitter_ID = 27;
						}
						SF_time = 155;
					}
					break;
				case ITEM_GS:
					if(itemCount[ITEM_GS] <= 0){
						CGame.initTips(CGame.TIPS_SHOW, "离子风暴道具为零!");
					}else{
						itemCount[ITEM_GS]--;
						// Chooses the horizontal sweep at speed 8 when Tools.random(100) is above
						// 50, otherwise the vertical sweep at speed 12.
						CGame.setFPS((byte) 60, 30);
						if(Tools.random(100)>50){
							setClear(0, 8, (short)(p_x-CGame.camera_x), (short)((p_y-CGame.camera_y)));
						}else{
							setClear(1, 12, (short)(p_x-CGame.camera_x), (short)((p_y-CGame.camera_y)));
						}
						SoundPlayer.playEffect(SoundPlayer.CLEAR);
					}
					break;
		}
		
	}
	
	public void addItem(int type){
		switch(type){
			case ITEM_LS:
				// A pickup at the cap only shows a tip. The count, pickup effect and first-item
				// flag are not changed.
				if(MaxCount[0] <= itemCount[type]){
					CGame.initTips(CGame.TIPS_SHOW, "镭射光束已达上限!");
					break;
				}
				show_TX = true;
				itemCount[type]++;
				isItemFirst[1] = true;
				if(CGame.curLevelID == 0 && isloot){
					CGame.initTips(CGame.TIPS_SHOW, "点击对应图标使用!");
				}
				break;
			case ITEM_NS:
				if(MaxCount[1] <= itemCount[type]){ 
					CGame.initTips(CGame.TIPS_SHOW, "扭曲时光已达上限!");
					break;
				}
				show_TX = true;
				itemCount[type]++;
				isItemFirst[0] = true;
				if(CGame.curLevelID == 0 && isloot){
					CGame.initTips(CGame.TIPS_SHOW, "点击对应图标使用!");
				}
				break;
			case ITEM_FB:
				show_TX = true;
				// Raises the main weapon ID by one up to 2. After that, each pickup adds 100 to
				// remainScore instead.
				if(transmitter.transmitter_ID < 2){
					transmitter.transmitter_ID++;
				}else{
					CGame.curHero.remainScore+=100;
				}
				break;
			case ITEM_GS:
				if(MaxCount[6] <= itemCount[type]){
					CGame.initTips(CGame.TIPS_SHOW, "离子风暴已达上限!"); 
					break;
				}
				show_TX = true;
				itemCount[type]++;
				isItemFirst[6] = true;
				if(CGame.curLevelID == 0 && isloot){
					CGame.initTips(CGame.TIPS_SHOW, "点击对应图标使用!");
				}
				break;
			case ITEM_HP://生命恢复
				if(MaxCount[5] <= itemCount[type]){
					CGame.initTips(CGame.TIPS_SHOW, "生命恢复已达上限!");
					break;
				}
				show_TX = true;
				itemCount[type]++;
				isItemFirst[5] = true;
				if(CGame.curLevelID == 0 && isloot){
					CGame.initTips(CGame.TIPS_SHOW, "点击对应图标使用!");
				}
				break;
			case ITEM_LJ1:
				// Wingman pickups switch the wingman model and do not touch item counts.
				show_TX = true;
				wm.setWmID((short) 0);
				break;
			case ITEM_LJ2:
				show_TX = true;
				wm.setWmID((short) 1);
				break;
			case ITEM_LJ3:
				show_TX = true;
				wm.setWmID((short) 2);
				break;
			case ITEM_W1:
				if(MaxCount[5] <= itemCount[type]){
					CGame.initTips(CGame.TIPS_SHOW, "雷神变换-散花已达上限!");
					break;
				}
				show_TX = true;
				itemCount[type]++;
				isItemFirst[3] = true; 
				if(CGame.curLevelID == 0 && isloot){
					CGame.initTips(CGame.TIPS_SHOW, "点击对应图标使用!");
				}
				break;
			case ITEM_W2:
				if(MaxCount[5] <= itemCount[type]){
					CGame.initTips(CGame.TIPS_SHOW, "雷神变换-核武已达上限!");
					break;
				}
				show_TX = true;
				itemCount[type]++;
				isItemFirst[4] = true; 
				if(CGame.curLevelID == 0 && isloot){
					CGame.initTips(CGame.TIPS_SHOW, "点击对应图标使用!");
				}
				break;
			case ITEM_W3:
				if(MaxCount[5] <= itemCount[type]){
					CGame.initTips(CGame.TIPS_SHOW, "雷神变换-耀光已达上限!");
					break;
				}
				show_TX = true;
				itemCount[type]++;
				isItemFirst[2] = true; 
				if(CGame.curLevelID == 0 && isloot){
					CGame.initTips(CGame.TIPS_SHOW, "点击对应图标使用!");
				}
				break;
		}
	}
	/**
	 * power_lev picks what a level-up would improve. Level 1 and 6 always allow it; 2, 3 and 5
	 * need the matching skill below max; 4 needs wingman level below 2; 0 and any other value
	 * never allow it.
	 */
	public boolean canLevUp(){
		boolean canUp = false;
		switch(power_lev){
			case 0:
				break;
			case 1:
				canUp = true;
				break;
			case 2:
				if(!skill_List[0].isMaxLev()){
					canUp = true;
				}
				break;
			case 3:
				if(!skill_List[1].isMaxLev()){
					canUp = true;
				}
				break;
			case 4:
				if(wm.lev < 2){
					canUp = true;
				}
				break;
			case 5:
				if(!skill_List[2].isMaxLev()){
					canUp = true;
				}
				break;
			case 6:
				canUp = true;
				break;
		}
		return canUp;
	}
	
	/**
	 * A successful particle or wingman upgrade resets power_lev to 0 and grants a shield. The
	 * other types do nothing here.
	 */
	public void levUp(){
		switch(power_lev){
			case HERO_LEVUP_ADD_HP:
				break;
			case HERO_LEVUP_PARTICLE:
				if(skill_List[0].levUp()){
					checkProperty();
					power_lev = 0;
					openShield(shield_frame_count);
				}
				break;
			case HERO_LEVUP_ATTACK:
				break;
			case HERO_LEVUP_WINGMAN:
				if(wm.levUp()){
					power_lev = 0;
					openShield(shield_frame_count);
				}
				break;
			case HERO_LEVUP_MAX_HP:
				break;
			case HERO_LEVUP_ADD_BOMB:
				break;
		}
	}
	
	/**
	 * Mirrors levUp without the shield. changeHP calls it with power_lev 2 and 4 when the hero
	 * takes damage.
	 */
	public void levDown(){
		switch(power_lev){
			case HERO_LEVUP_ADD_HP:
				break;
			case HERO_LEVUP_PARTICLE:
				if(skill_List[0].levDown()){
					checkProperty();
					power_lev = 0;
				}
				break;
			case HERO_LEVUP_ATTACK:
				break;
			case HERO_LEVUP_WINGMAN:
				if(wm.levDown()){
					power_lev = 0;
				}
				break;
			case HERO_LEVUP_MAX_HP:
				break;
		}
	}
	
	/**
	 * The field order must match readHeroFromDis exactly, including layerID written twice. Item
	 * counts and timers are static and are not part of this record.
	 */
	public final static void writeHero(XHero hero,DataOutputStream dos) throws Exception{
		dos.writeShort(hero.power_num);
		dos.writeByte(hero.power_lev);
		dos.writeInt(hero.score);
		dos.writeShort(hero.aiID);		
		dos.writeShort(hero.aniID);		
		dos.writeShort(hero.layerID);		
		dos.writeShort(hero.classID);		
		dos.writeShort(hero.v_x);
		dos.writeShort(hero.v_y);		
		dos.writeShort(hero.lev);
		dos.writeShort(hero.layerID);	
		dos.writeShort(hero.linkDataType);
		Tools.writeShortArray(dos, hero.property);
		dos.writeByte(hero.skill_List.length);
		for(byte i =0; i<hero.skill_List.length; i++) {
			ItemMgr.saveASkill(hero.skill_List[i],dos);
		}
		dos.writeShort(hero.wm.actionID);
		dos.writeShort(hero.wm.lev);
		dos.writeShort(hero.wm.particleID);
	}
	
	public final static XHero readHeroFromDis(DataInputStream dis) throws Exception {
		XHero hero = new XHero();
		hero.power_num=dis.readShort();
		hero.power_lev=dis.readByte();
		hero.score=dis.readInt();
		hero.aiID=dis.readShort();
		hero.aniID=dis.readShort();
		hero.layerID=dis.readShort();
		hero.classID=dis.readShort();
		hero.v_x=dis.readShort();
		hero.v_y=dis.readShort();
		hero.lev=dis.readShort();
		hero.layerID=dis.readShort();
		hero.linkDataType=dis.readShort();
		// These property values are partly replaced by the checkProperty call at the end, which
		// recomputes indices 1 to 4 from the level table and the loaded skills.
		hero.property = Tools.readShortArr(dis);
		int size = dis.readByte();
		hero.skill_List = new Skill[size];
		for(int i=0; i<size; i++) {
			hero.skill_List[i] = ItemMgr.readASkill(dis);
		}
		hero.wm = new Wingman(hero);
		// The first wingman short, written from wm.actionID, is passed to setWmID.
		hero.wm.setWmID(dis.readShort());
		hero.wm.setLev( dis.readShort());
		hero.wm.particleID = dis.readShort();
		hero.checkProperty();
		return hero;
	}
	
	/** 角色重生 */
	public void reborn(boolean bSaveLevUpInfo){
		// Keeping progress adds three skill charges and a 200-frame shield. A full reset reloads
		// base skills, clears charges and gives only 50 frames. In both cases changeHP with the
		// maximum fills HP.
		if(bSaveLevUpInfo){
			property[5] += 3;
			changeHP(property[1]);
			openShield((short) 200);
		}else{
			skill_List = null;
			skill_List = ItemMgr.getHeroSkill((byte) linkDataType);
			checkProperty();
			changeHP(property[1]);
			property[5] = 0;
			openShield((short) 50);
		}
		setFlag(FL_VISIBLE);
		setFlag(FL_LOGIC);
		setFlag(FL_GLOBAL);
		// The ship respawns horizontally centred, 50 units below the bottom of the camera box, and
		// the show-start state brings it back on screen.
		p_x = (short)((CGame.cameraBox[0] + CGame.cameraBox[2]) >> 1);
		p_y = (short)(CGame.cameraBox[3]+50);
		setState(XHero.STATE_SHOW_START);
	}
	public void point (int x, int y){
		
	}
}
