/*
 * Drives the whole game as one Canvas: a background thread runs a fixed-budget loop that updates
 * keys and repaints, and paint dispatches on gameState to a paired logic and draw routine.
 * setState runs the old state's exit hook and the new state's init hook before it switches, so
 * per-state resources are loaded and freed there. Level loading runs on its own thread, which
 * steps a shared progress counter from 0 to 100 while paint draws progress; doAfterLoadLevel then
 * builds the level and enters the run state. During play every frame rebuilds two index lists from
 * objList (objects that get logic, and visible objects sorted by layer), then updates objects,
 * bullets in the particles array, the camera and the screen effects in se_value. Touch input is
 * turned into the same key masks that keyboard logic reads, and a small HTTP version check can
 * replace the whole screen with an update prompt.
 */
package game;

import android.app.Activity;

import com.velnetra.Key;
import com.data.CFlyerData;
import com.data.Data;
import com.prinerex.FontDrawer;
import com.velderex.Map;
import com.velderex.Res;
import com.velderex.ResName;
import com.util.Tools;
import com.util.dDebug;
import com.telrazo.work.plugin.device.util.AndroidFont;

import game.object.Wingman;
import game.object.XBoss;
import game.object.XElement;
import game.object.XEnemy;
import game.object.XHero;
import game.object.XObject;
import game.object.XParticle;
import game.object.XSysObject;
import game.script.Mission;
import game.script.Script;
import game.sound.SoundManager;
import game.sound.SoundPlayer;
import game.ui.GameUI;
import game.ui.UIdata;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import yc.ydkz.appydmm.Billing;
import yc.ydkz.appydmm.YCCharge;

/**
 * Shares almost all state through static fields, so only one game instance can run; the instance
 * itself adds the render loop thread and the canvas callbacks.
 */
public class CGame extends Canvas implements Runnable {
	/**
	 * run adds cur_fps to the frame start time in milliseconds, so 30 is a 30 ms budget per frame
	 * (about 33 frames a second), not a rate.
	 */
	public static byte			FPS_RATE		= 30;
	public static int FPS;
	/**
	 * Current frame budget in ms; setFPS overrides it for cur_fps_counter paints, and paint then
	 * restores FPS_RATE.
	 */
	public static byte			cur_fps			= FPS_RATE;
	public static int			cur_fps_counter;
	public static long last_fps_time;

	/**
	 * One two-byte action sequence controller per high score row, so each of the eight row icons
	 * animates on its own.
	 */
	public static byte[][] aniUIasc = {{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0}};
	/**
	 * Base action in the small UI animation; drawHightScore adds a row's sceneID to it to choose
	 * the level icon.
	 */
	public static int startActionID = 103;
	public static int aniUI_x = 0;
	public static int aniUI_y = 0;
	/**
	 * sceneID and sceneScore are parallel leaderboard arrays of MAXSCORECOUNT entries; insertScore
	 * and sortScore always move both at the same index so an id stays with its score.
	 */
	public static int[] sceneID = {0,1,2,3,4,5,3,6};
	public static int[] sceneScore = {1000,1000,1000,1000,1000,1000,1000,1000};
	public static final int MAXSCORECOUNT = 8;
	public static Image img_help = null;
	/**
	 * Passed to Tools.setTransImg on the first frame of the scene close transition.
	 */
	public static short		SOC_LAYER_MAX	= 255;
	static double angle;
	static int w, h;
	static Graphics ibg;

	static Image imgBuff;

	/**
	 * State of the row-wave effect in rendering: wave is the offset of the current strip,
	 * wavePhase cycles 0..11 and sets the sine phase.
	 */
	static int wave;
	static int wavePhase = 0;   //定时器
	/**
	 * Shared byte: the settings page keeps the highlighted option here, and the loader uses it as
	 * its cursor into Res.animationMasks, starting from -1.
	 */
	public static byte tempIdx = 0;
	public static short[] tempBlock = new short[4];
	public static Scene curScene = null;
	
	/**script variables */
	public static Script script = null;
	/**
	 * Action controller for the loading-complete animation; drawGameLoad treats both bytes being
	 * zero after a draw as the animation having finished.
	 */
	private static byte[] loadani = new byte[2];
	/** DEF_SYSTEM Constants definition */
	public static final byte GST_NONE = -1;
	public static final byte GST_GAME_LOGO = 0;
	public static final byte GST_MAIN_MENU = 1;
	public static final byte GST_GAME_LOAD = 2;
	public static final byte GST_GAME_RUN = 3;
	public static final byte GST_PASS_LEV = 4;
	public static final byte GST_PASS_GAME = 6;
	public static final byte GST_TRAILER_RUN = 7;
	public static final byte GST_SCRIPT_RUN = 8;
	public static final byte GST_SCRIPT_DIALOG = 9;
	public static final byte GST_GAME_UI = 11;
	public static final byte GST_SCENE_OPEN_CLOSE = 12;
	public static final byte GST_OPDLG = 13;
	public static final byte GST_IF_MUSiC =  14;
	public static final byte GST_GAME_SMS =  15;
	public static final byte GST_STORY = 16;
	public static final byte GST_TEACH =  17;
	public static final byte GST_GAME_SHIWAN =  18;
	public static final byte GST_ACTIVE_LOGO = 20;
	public static final byte GST_GAME_ACTIVE = 21;
	public static final byte GST_GAME_EXIT = 22;

	public static final byte GST_GAME_TONGJI = 23;

	/**
	 * preState is written by setState and holds the state that was left, or, when leaving
	 * GST_GAME_SMS, the state saved when SMS was entered.
	 */
	public static byte gameState;
	public static byte preState;
	public static int gameStateTimer;
	/** DEF_LOAD Constants definition */
	public static final byte LOAD_TYPE_NEW_GAME = 0;
	public static final byte LOAD_TYPE_CONTINUE_GAME = 1;
	public static final byte LOAD_TYPE_COMMON_LOAD = 2;
	/**
	 * The loader thread stops once loadingPro reaches 100; drawGameLoad raises it to 101 after the
	 * completion animation, and doGameLoad only finishes loading at 101.
	 */
	private static final int LOAD_OK = 100;
	public static byte loadType;

	public static XHero curHero;
	/**
	 * Slots below curScene.actorCount hold scene actors; slots from actorCount up are extension
	 * slots filled by createObject and addExtendAObj2ObjList and freed by updateObjDynamicTable
	 * when the object is dead.
	 */
	public static XObject[] objList;
	public static XObject objCurrentSaying;
	public static XObject objCameraFollowedBy;
	public static int	camera_x;
	public static int		camera_y;
	/**
	 * logicCamera adds camera_vy to camera_y every logic frame, so it is the vertical scroll speed
	 * in pixels per frame.
	 */
	public static int		camera_vx,camera_vy;

	/**
	 * Horizontal centre of the view, camera_x + 192; enemy activation requires p_x within 308
	 * pixels of it.
	 */
	public static int		camera_mid_x;
	/**摄像机显示框的中心offset*/
	public static int mid_active_yu, mid_active_yd;
	public static int mid_active_W = 9 * 5;
	/**
	 * Both boxes hold left, top, right, bottom edges, not width and height; cameraBox is the
	 * 384x640 view and cameraActiveBox a larger area around it.
	 */
	public static int[] cameraBox = new int[4];
	public static int[] cameraActiveBox = new int[4];

	/**
	 * Horizontal strip offset for scrolling scenes: each wrap in addjustCameraBox adds 608, and
	 * Offset_count limits how many wraps a scene gets; both are reset in doAfterLoadLevel.
	 */
	private static int		cameraOffset_X			= 128;
	private static int		Offset_count			= 0;
	private static final int offset_min = 10;

	public static boolean is_lock_screen = false;
	public static short[] lockBox = new short[4];

	/**logic */
	private static int		breakLogicID			= -1;

	public static boolean trailer_running = false;
	/**
	 * 系统功能
	 */
	public static final byte	MM_NEW_GAME				= 0;
	public static final byte	MM_HIGHTSCORE			= 1;
	public static final byte	MM_SET		= 2;
	public static final byte	MM_HELP					= 3;
	public static final byte	MM_ABOUT				= 4;

	/**主界面正在功能动画  */
	public static final byte	MM_RUN_PRE				= 1;
	public static final byte	MM_RUN_NXT				= 2;
	public static final byte	MM_STOP					= 0;
	/**主界面当前标题状态 */
	public static final byte	MM_TITLE_STATE			= -2;
	public static final byte	MM_NONE					= -1;
	public static final byte MM_TUIJIAN = 5;
	//按顺序对应UI动画层中英雄动画
	public static final byte[] herosAnimaionID = {9,10,11};
	public static final byte[] serHeroIdx = {1,2,0};
	public static byte gamestart_sel_idx_plane;
	public static byte gamestart_sel_idx_wm;
	
	/**
	 * nextHeroX, nextHeroY and nextHeroDir are stored by initCommonLoad; doAfterLoadLevel applies
	 * the position after the new level has loaded.
	 */
	public static byte		oldLevelID;							// 上一个关卡ID
	private static int		nextHeroX;
	private static int		nextHeroY;
	private static byte		nextHeroDir;
	/**
	 * Frame count used both for how long a TIPS_SHOW tip stays and for the pause after a dialog
	 * page is fully typed.
	 */
	private static final byte	DEF_SHOWTIPS_TIMER			= 20;
	
	// 精灵占用最大空间
	public static final short MAX_NUM_ACTOR = 850;
	public static final short MAX_DRAW_ACTOR = 300;
	/**外延对象索引 */
	public static short pExtendActor;
	/**外延对象索引范围 */
	public static final short	MAX_EXTEND_ACTOR  = 480;
	public static final short MAX_ACTOR_ACTIVE = 400;
	/**外壳对象索引*/
	public static short pActorShell;
	/**
	 * Indices of objects that get logic this frame; pActorShell is the count, and add2ActorShell
	 * drops objects with a warning once 400 are stored.
	 */
	public static short[] actorShells = new short[MAX_ACTOR_ACTIVE];
	/**待绘对象链表索引 */
	public static short pActorDrawlist;
	/**
	 * Indices of objects to draw this frame, kept sorted by layerID with higher layers first;
	 * pActorDrawlist is the count.
	 */
	public static short[] actorDrawlist = new short[MAX_DRAW_ACTOR];
	public static Image pause;
	public static Image logo_1, logo_2, logo_3;//png的logo
	public static Image lw, lw1;
	public static Image img_temp;
	public static Image toum;
	public static Image screBuf = null;
	/**
	 * insertParticle searches downward from a given end index, so callers passing
	 * PARTICLE_OTHER_IDX fill slots 299 and below and those passing PARTICLE_HERO_IDX start at
	 * 499; clearAllEnemyParticleList clears only 0..299.
	 */
	public static final int MAX_BULLET = 500;
	public static XParticle[] particles = new XParticle[MAX_BULLET];
	public static final int MAX_PARTICLE_HERO = 200;

	public static final int PARTICLE_HERO_IDX = 499;
	public static final int PARTICLE_OTHER_IDX = 299;

	public static final int PT_X = 0;
	public static final int PT_Y = 1;
	public static final int PT_W = 2;
	public static final int PT_H = 3;
	public static final int PT_INDEX = 4;

	/**
	 * Up to three running screen effects; each entry is an int array whose [0] is an SE_ type and
	 * [1] a counter, while the meaning of [2] and [3] depends on the type, which is why several
	 * SEV_IDX names share a value.
	 */
	public static int[][] se_value = new int[3][];
	public static final byte SEV_IDX_TYPE = 0;
	public static final byte SEV_IDX_COUNT = 1;
	public static final byte SEV_IDX_SHAKE_AMP = 2;
	public static final byte SEV_IDX_SHAKE_DIS = 3;
	public static final byte SEV_IDX_FLASH_COLOR1 = 2;
	public static final byte SEV_IDX_FLASH_COLOR2 = 3;
	public static final byte SEV_IDX_FADE_SPEED = 2;
	public static final byte SEV_IDX_RED_BLOCK_MAX = 2;
	private static final int MAX_SE_NUM = 3;
	public static final byte	SE_SHAKE_1	= 0;
	public static final byte	SE_SHAKE_2	= 1;
	public static final byte	SE_FLASH_1	= 2;
	public static final byte	SE_FLASH_2	= 3;
	public static final byte	SE_FADE_I	= 4;
	public static final byte	SE_FADE_O	= 5;
	public static final byte	SE_RED_BLOCK= 6;
	
	/**
	 * Set when a fade-in reaches full black and cleared by a fade-out; while set, playScreenEffect
	 * clears the screen to black every frame.
	 */
	public static boolean bInBlackScreen = false;

	public static final byte RS_FAILED = 0;
	public static final byte RS_SUCCESS = 1;

	/** 对话框相关 */
	public static short[]	dlgBlock; //对话框块尺寸

	public static byte		curFaceNum				= 18; //当前脸谱数
	/**
	 * The dialog shows dlgShowText from curStartIndex up to curEndIndex; drawDlgText lowers
	 * curEndIndex to where the current page overflows.
	 */
	private static String dlgShowText;
	private static int curStartIndex;
	private static int curEndIndex;

	/**
	 * Set once the dialog window has finished opening; dialog and option logic ignore input until
	 * then.
	 */
	public static boolean bDialogBlockOpened = false;
	public static short dlgShowPos;

	/** 
	 * 游戏实例
	 */
	public static CGame		instance				= null;

	public static Activity curActivity = null;

	public static int curWidth = 0;

	public static int curHeight = 0;

	/** 游戏部分全局 */
	public static boolean		iskey1					= false, iskey2 = false, iskey3 = false;
	public static int		move_Vx					= 15, move_Vy = 15;

	/**
	 * Frames of the logo phase: drawLogo shows logo_1 while more than 75 remain and logo_2 for the
	 * last 75.
	 */
	public static int LOGO_TIMER =  150;

	/**
	 * When isLevelPass is set, doGameRun counts levelPasstime down and then sets isOnlyPlaneFly,
	 * which makes pointerPressed and pointerDragged ignore touches.
	 */
	public static boolean	isGameOver			= false;
	public static boolean             isLevelPass                            = false;
	public static int               levelPasstime                           = 0;
	public static boolean           isOnlyPlaneFly                          = false;
	public int sety;
	/** 对话框 */
	private static short[]	dlgSignInfo;
	public static final short DLG_TYPE_COMMON = 0;
	public static final short DLG_TYPE_FORCE = 1;
	public static short		dlgType;

	/**
	 * 对话框属性
	 */
	public static short		dlgActorID;
	public static short		dlgTextID;
	public static short		dlgHeadActionID;

	public static final short DLG_SP_LEFT = 0;
	public static final short DLG_SP_RIGHT = 1;
	public static final short DLG_SP_FORCE = 2;
	public static final short DLG_SIGN_INFO_INDEX_POS = 0;
	public static final short DLG_SIGN_INFO_INDEX_TYPE = 1;
	public static final short DLG_SIGN_INFO_INDEX_VALUE = 2;
	public static final short DLG_SIGN_INFO_LENGTH = 3;
	public static final byte	SCRIPT_FACE_NONE		= -1;

	/** 脸谱个数 */
	public static final byte MAX_NUM_SYS_FACE = 5;
	/**
	 * Number of triples in dlgSignInfo, dlgSignInfo.length / 3.
	 */
	private static int signCount;
	public static short		showTimer;

	/** 选项对话框 */
	public static byte	dlgIndex;
	private static String	dlgContent;
	public static String[]	dlgOpContent;
	public static int		opIndex;
	public static boolean	isContinue;

	/** 图文标志 */
	public static final int		SIGN_NEW_LINE			= 0;
	public static final int		SIGN_SMILE			= 1; //图文一体标记
	public static final int		SIGN_CSS			= 2; //文本样式标记
	public static final int		SIGN_CSS_DEFAULT	= 3; //默认文本样式标记

	/**
	 * DLG_ROWS is the number of text rows per dialog page; with 1, drawDlgText breaks a page at
	 * the first wrap.
	 */
	protected static final byte	WORD_PER_LINE			= 9;
	private static final int DLG_ROWS = 1;
	private static final int FORCE_DLG_ROWS = 1;

	/**
	 * The text colour at the end of a page is kept in endTextColor and becomes startTextColor of
	 * the next page, so a colour sign keeps working across a page break.
	 */
	private static int startTextColor;
	private static int endTextColor;
	public static short		curShowFontNum;
	private static final byte	FADE_SPEED				= 0x02;

	/** 系统脸谱动画动作资源帧序列 */
	public static byte[][] systemFaceAniAsc;

	/** 对话脸谱 资源帧序列 */
	public final static byte	DEF_SYS_FACE_SIZE		= 16;
	public static final byte	DEF_ICON_SIZE			= 16;

	// 对话框常数
	public static final byte DEF_DLG_LINE_HEIGHT = 18;
	public static final int DEF_DLG_TXT_COLOR = 0xffffff;
	private static final int DEF_DLG_SEL_COLOR = 0xff0000;
	private static final byte DEF_EFF_ANIPLAYER_SIZE = 50;
	
	/**
	 * Computed once when the class loads, from the FONT_H value at that time; with a 14-pixel
	 * font, (18 - 14) >> 1 = 2 pixels of top padding per 18-pixel line.
	 */
	public static final byte DEF_DLG_LINE_OFFSET = (byte) ((DEF_DLG_LINE_HEIGHT - FontDrawer.FONT_H) >> 1);

	/**
	 * UI animations that destoryGameRun(false) and releaseResource always keep loaded.
	 */
	public static final short COVER_ANIMATION_ID = 0;
	public static final short UI_ANIMATION_ID = 1;
	public static final short UI_ANIMATION_IDSMALL = 51;

	public static int endX, endY;
	public static boolean cangift;
	public static boolean couldMove;
	public static int invincibleTime;

	/**
	 * Shifts the position by 8, half the 16-pixel face size, and silently draws nothing for an
	 * index of MAX_NUM_SYS_FACE or more.
	 */
	public static final void drawPublicSystemFace(Graphics g, short faceId, short x, short y, byte sysFaceAscIdx) {
		if (sysFaceAscIdx >= MAX_NUM_SYS_FACE) { return; }
		Res.animations[Res.systemFaceAniID].drawAction(g, faceId, systemFaceAniAsc[sysFaceAscIdx], (short) (x + 8), (short) (y + 8), false);
	}
	/**
	 * A single controller shared by every animated icon drawn through drawPublicIconAction.
	 */
	private static byte[]		iconAsc							= new byte[2];
	/**
	 * Draws goods icon iconId as an animated action; a negative id only logs an error.
	 */
	public static final void drawPublicIconAction(Graphics g, short iconId, short x, short y) {
		if (iconId < 0) {
			dDebug.error("drawPublicIcon() iconId < 0");
			return;
		}
		Res.animations[Res.goodsIconAniID].drawAction(g, iconId, iconAsc, x, y, false);
	}
	 /**
	  * Draws the first frame of goods icon iconId without animating it; a negative id only logs an
	  * error.
	  */
	 public static final void drawPublicIcon(Graphics g,int iconId, short x, short y) {
	        if (iconId < 0) {
	         dDebug.error("drawPublicIcon() iconId < 0");
	         return;
	        }
	        Res.animations[Res.goodsIconAniID].drawFrame(g, iconId, 0, x, y, false);
	 }
	/**
	 * 全局精灵加载
	 */
	private static void loadGlobalAni() {
		// Loads the animations that stay resident for the whole session; the same ids are marked
		// to keep in destoryGameRun(false) and releaseResource, so level changes do not unload
		// them.
		Res.loadAni(Res.systemFaceAniID);
		Res.loadAni(Res.dialogHeadAniID);
		Res.loadAni(Res.goodsIconAniID);
		Res.loadAni(Res.effectAniID);

		for(byte i = 0;i < herosAnimaionID.length;i++){
			Res.loadAni(herosAnimaionID[i]);
		}

	}
	
	/**
	 * Order matters: resource names before global data, game and script tables before the UI, and
	 * saved records before the first state. curActivity must already be set, because the
	 * SoundPlayer is built from it here. The render thread starts before instance and script are
	 * assigned; the logo state it enters first does not use script.
	 */
	public CGame(MIDlet mid) {
		ResName.initResName();
		gameState = GST_NONE;
		preState = GST_NONE;

		Res.loadGlobalData();
		Data.loadGameData();
		Script.loadQuestVar();
		Script.loadOptionDlgData();

		GameUI.initialize();
		
		loadNecessaryImage();
		isFirastGame = true;
		Record.readRecordInfo();
		Record.readFromRMS("YHZJ_SCORE", (byte) 1);
		splay = new SoundPlayer(curActivity);
		setState(GST_GAME_LOGO);
		setFullScreenMode(true);
		FontDrawer.init();
		midlet = mid;
		loadGlobalAni();

		new Thread(this).start();
		instance = this;
		script = new Script();

	}

	/** 版本检查参数 */
	public static String cur_ver = "13000";
	public static String gameID = "GAME_ID";
	public static String platform = "android";
	public static String promoter = "PROMOTER_ID";
	public static String screen = "480x320";
	public static String model = "HTC_G6";
	public static String sys_ver = "2.1";
	public static String imei = "000000000000000";
	public static String imsi = "000000000000000";
	public static String iccid = "00000000000000000000";
	public static String struri = "http://update.game-maker.example/mobile/android/update.php?cur_ver=" + cur_ver
			+ "&gameid=" + gameID + "&platform=" + platform + "&promoter=" + promoter + "&screen="
			+ screen + "&mode=" + model + "&sys_ver=" + sys_ver + "&imei=" + imei + "&imsi="
			+ imsi + "&iccid=" + iccid;
	public static String backinfo = null;
	public static HttpResponse httpResponse = null;

	/**
	 * Returns the response body only when the status is 200; any other status or any exception
	 * gives null. The response also stays in httpResponse.
	 */
	public static String fetchText(String url){
		  HttpGet httpGet =new HttpGet(url);
		    String result = null;
		         try {
		      CGame.httpResponse=new DefaultHttpClient().execute(httpGet);
		      if(CGame.httpResponse.getStatusLine().getStatusCode()==200){
		        result = EntityUtils.toString(CGame.httpResponse.getEntity());
		      }
		     } catch (Exception e) {
		      e.printStackTrace();
		     }

		     return result ;
		   }
	 /**********************URl转化*******************************/
	  
	  public static String readURL(String path) throws FileNotFoundException, IOException, Exception {
		  // Any non-200 response leaves the buffer empty and returns an empty string; network
		  // errors are thrown to the caller. Both timeouts are 15 seconds.
		  ByteBuffer bb = new ByteBuffer();
		  URL url = new URL(path);
		  HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		  conn.setDoInput(true);
		  conn.setConnectTimeout(15000);
		  conn.setReadTimeout(15000);
		  conn.connect();
		  if (conn.getResponseCode() == 200) {
		   InputStream inStream = conn.getInputStream();
		   byte[] chunk = new byte[1024];
		   while (true) {
		    int i = inStream.read(chunk);
		    // A read of 0 bytes is treated like the end of the stream, as -1 is.
		    if (i <= 0)
		     break;
		    bb.addBytes(chunk, 0, i);
		   }
		   inStream.close();
		  }
		  conn.disconnect();

		  return new String(bb.getBytes(), "GBK");
		 }
	  
	  
	  /**********************URl转化*******************************/
      public static String getURL(String url) throws Exception {
   	   // Unlike readURL this reads the body whatever the status code, and any exception makes it
   	   // return null instead of throwing; the bytes are decoded as GBK.
   	   ByteBuffer bb = new ByteBuffer();
   	   String result = null;
   	   try {

   	    HttpGet httpGet=new HttpGet(url);
   	    // 获取HttpClient对象
   	    HttpClient httpclient = new DefaultHttpClient();
   	    // 请求超时设置
   	    HttpParams params = httpclient.getParams();
   	    // HttpClient parameters are set by name to give 15-second socket and connection timeouts.
   	    if (null != params) {
   	     params.setIntParameter("http.socket.timeout", 15000);
   	     params.setIntParameter("http.connection.timeout", 15000);
   	    }
   	    HttpResponse response=httpclient.execute(httpGet);

   	    InputStream content = response.getEntity().getContent();
   	    if (null != content) {
   	     byte[] chunk = new byte[1024];
   	     while (true) {
   	      int i = content.read(chunk);
   	      if (i <= 0)
   	       break;
   	      bb.addBytes(chunk, 0, i);
   	     }
   	     content.close();
   	    }
   	   } catch (Exception e) {
   	    return result;
   	   }
   	   result = new String(bb.getBytes(),"GBK");
   	   return result;
   	  }
	  /**
	   * Extracts fields by plain string search, not an XML parser. For
	   * "<VersionID>13001</VersionID>", i is 0 and ii is 16, so 11 (the length of "<VersionID>")
	   * skips the tag and gives "13001", which is greater than 13000 and sets isUpdata. A version
	   * that is not a number throws NumberFormatException.
	   */
	  public static void dealwithXML(String text) {
		  if (text != null) {
		   System.out.println(text);
		   int i = text.indexOf("<VersionID>");
		   int ii = text.indexOf("</VersionID>");
		   if (ii > i + 11) {
		    String ver = text.substring(i + 11, ii);
		    if (!ver.equals(cur_ver)) {

		     int curVer = Integer.parseInt(cur_ver);
		     int backVer = Integer.parseInt(ver);
		     if (backVer > curVer) {
		      isUpdata = true;

		     }

		     // "<FileURL>" is 9 characters, so i + 10 also skips the first "<" of "<![CDATA[" and
		     // ii - 1 drops the last ">" of "]]>"; what is left is "![CDATA[" + text + "]]", which
		     // the two loops below strip.
		     i = text.indexOf("<FileURL>");
		     ii = text.indexOf("</FileURL>");
		     // Without a FileURL element the method returns here, so the comment is not read,
		     // though isUpdata may already be set.
		     if (ii - 1 >= i + 10) {
		      updateulr = text.substring(i + 10, ii - 1);
		      i = updateulr.indexOf("![CDATA[");
		      while (i >= 0) {

		       updateulr = dealStr(updateulr, "![CDATA[");
		       i = updateulr.indexOf("![CDATA[");
		      }
		      i = updateulr.indexOf("]]");
		      while (i >= 0) {
		       updateulr = dealStr(updateulr, "]]");
		       i = updateulr.indexOf("]]");
		      }

		     } else
		      return;

		     // Same extraction as FileURL, with "<Comment>" also 9 characters; when this element
		     // is missing, comment keeps its default text.
		     i = text.indexOf("<Comment>");
		     ii = text.indexOf("</Comment>");
		     if (ii - 1 >= i + 10) {
		      comment = text.substring(i + 10, ii - 1);
		      i = comment.indexOf("![CDATA[");
		      while (i >= 0) {
		       comment = dealStr(comment, "![CDATA[");
		       i = comment.indexOf("![CDATA[");
		      }
		      i = comment.indexOf("]]");
		      while (i >= 0) {
		       comment = dealStr(comment, "]]");
		       i = comment.indexOf("]]");
		      }

		     }

		    }

		   }
		  }
		 }

		 /**
		  * Removes only the first occurrence of strSkip and also leaves the result in tempstr;
		  * callers loop until indexOf finds no more.
		  */
		 public static String dealStr(String text, String strSkip) {
		  int i = text.indexOf(strSkip);
		  if (i != -1) {
		   if(i<text.length()){
		   tempstr = text.substring(0, i)
		     + text.substring(i + strSkip.length(), text.length());
		   text = tempstr;
		 }
		  }
		  return text;
		 }

		 /**
		  * Draws the update prompt inside updateBlock (x, y, width, height): a bordered box with a
		  * title, a cancel label at the bottom left and an upgrade label at the bottom right,
		  * matching the hit zones in pointerPressed.
		  */
		 public static void drawComment(Graphics g) {
		  g.setColor(0x000000);
		  g.fillRect(updateBlock[0], updateBlock[1], updateBlock[2],
		    updateBlock[3]);
		  g.setColor(0xffffff);
		  g.drawLine(updateBlock[0], updateBlock[1], updateBlock[0], updateBlock[1]
		    + updateBlock[3]);
		  g.drawLine(updateBlock[0], updateBlock[1], updateBlock[0] + updateBlock[2],
		    updateBlock[1]);
		  g.drawLine(updateBlock[0] + updateBlock[2], updateBlock[1], updateBlock[0]
		    + updateBlock[2], updateBlock[1] + updateBlock[3]);
		  g.drawLine(updateBlock[0], updateBlock[1] + updateBlock[3], updateBlock[0]
		    + updateBlock[2], updateBlock[1] + updateBlock[3]);
		  // Font size and line height are raised to 18 for this box and set back to 14 and 3 at
		  // the end, so the rest of the game is assumed to use those values.
		  Tools.line_H = 5;
		  AndroidFont.paint.setTextSize(18);
		  FontDrawer.FONT_W = 18;
		  FontDrawer.FONT_H = 18;
		  g.setColor(0xffff00);
		  g.drawString("升级提示：", updateBlock[0] + 6, updateBlock[1] + 6,
		    Graphics.LEFT | Graphics.TOP);
		  
		  g.setColor(0xffffff);
		  g.drawString("取消", updateBlock[0] + 6, updateBlock[1] + updateBlock[3] - 6,
		    Graphics.LEFT | Graphics.BOTTOM);
		  g.drawString("升级", updateBlock[0] + updateBlock[2] - 6, updateBlock[1]
		    + updateBlock[3] - 6, Graphics.RIGHT | Graphics.BOTTOM);
		  Tools.drawVScrollString(g, comment, (short) FontDrawer.FONT_H_H, updatecomment,
		    Graphics.HCENTER | Graphics.TOP, 0xffffff);
		  Tools.line_H = 3;
		  AndroidFont.paint.setTextSize(14);
		  FontDrawer.FONT_W = 14;
		  FontDrawer.FONT_H = 14;

		 }
		 /**
		  * Needed by platformRequest for the update and more-games links and by destroyGame.
		  */
		 public static MIDlet	midlet					= null;
			private SoundPlayer splay;
			public static String	comment = "获取后台数据为空";
			public static boolean	isUpdata				= false;
			public static String	backver					= "";
			public static String	tempstr					= "";
			public static String	updateulr = "http://update.game-maker.example/mobile/android/update.php";
			/**
			 * updateBlock is the prompt box as x, y, width, height; updatecomment is the scroll
			 * area for the comment text inside it.
			 */
			public static short[]	updateBlock = { 22, 50, 340, 540  };
		 	public static short[]	updatecomment	= { 32, 90, 320, 460 };
			/**
			 * After each frame of run, holds how long that frame's key update and paint took in
			 * ms, sleep excluded.
			 */
			public static long   preTimer = 0;

			/**
			 * @param fps byte
			 * @param time int
			 */
			public static void setFPS(byte fps, int time) {
				// The new budget lasts for time paints; paint counts cur_fps_counter down and then
				// restores FPS_RATE.
				cur_fps = fps;
				cur_fps_counter = time;
			}

		/**
		 * Frame loop: read keys, paint synchronously through repaint and serviceRepaints, then
		 * sleep out the rest of the budget. With a 30 ms budget, a 12 ms frame sleeps 18 ms, a 25
		 * ms frame still sleeps 10 ms, and a 35 ms frame does not sleep. Clearing isRunning ends
		 * the loop and tears the game down on this thread.
		 */
		@Override
			public void run() {
				isRunning = true;
				preTimer = System.currentTimeMillis();
				while (isRunning) {
					long frameStart = System.currentTimeMillis();
					long limit = frameStart + cur_fps;

					Key.updateKey();
					repaint(); // repaint to core
					serviceRepaints();
					long curtime = System.currentTimeMillis();
					// Any time left is slept for at least 10 ms; a frame that overran its budget
					// goes straight to the next one.
					if (limit > curtime) {
						long l = limit - curtime;
						try {
							if (l > 10)
								Thread.sleep(limit - curtime);
							else
								Thread.sleep(10);

						} catch (Exception e) {
						}
					}
					preTimer = (curtime-frameStart);
				}
				// Always true after the loop; the level is released together with the global
				// animations before the MIDlet is destroyed.
				if (!isRunning) {
					destoryGameRun(true);
					destroyGame();
				}
			}

			/**
			 * Prepares the number and window images that Tools draws in every state.
			 */
			private static void loadNecessaryImage() {
				Tools.initImgNum();
				Tools.initImgWindow();
			}

			/**
			 * Each paint advances the game by one logic step, since the do* routines are called
			 * from here. Pause takes over the whole screen, confirm and select tips are exclusive,
			 * and the update prompt replaces the game so no logic runs while it shows. The
			 * black-screen overlay is drawn last.
			 */
			@Override
			public void paint(Graphics sg) {
				if (cur_fps_counter > 0) {
					cur_fps_counter--;
				} else {
					cur_fps = FPS_RATE;
				}
				Graphics g = sg;
				if (bGamePause) {
					drawGamePause(g);
					doGamePause();
				} else {
					// 确认/选择提示框独占画面
					if (tipsType > 0) {
						// tipsType is -1 for none; TIPS_CFM (1) and TIPS_SEL (2) take the screen
						// here, while TIPS_SHOW (0) is drawn over the running state by paintGame.
						showTips(g);
						return;
					}
					// While the update prompt shows, paintGame is skipped, so game logic is frozen
					// until the prompt is dismissed.
					if (isUpdata) {
						drawComment(g);
					} else {
						paintGame(sg);
					}
				}
				if (GameUI.isBlackScreen) {
					GameUI.drawBlackScreen(g);
				}
			}

			/**
			 * Each case runs logic first and draws only if the logic left the state unchanged, so
			 * a state's init hook from setState always runs before its first draw.
			 */
			private void paintGame(Graphics g) {
				switch (gameState) {
				case GST_GAME_LOGO:
					doLogo();
					if (gameState == GST_GAME_LOGO) {
						drawLogo(g);
					}
					break;
				case GST_MAIN_MENU:
					doMainMenu();
					if (gameState == GST_MAIN_MENU) {
						drawMainMenu(g);
					}
					break;
				case GST_GAME_LOAD:
					doGameLoad();
					if (gameState == GST_GAME_LOAD) {
						drawGameLoad(g);
					}
					break;
				case GST_GAME_RUN:
					doGameRun();
					if (gameState == GST_GAME_RUN) {
						drawGameRun(g);
					}
					break;
				case GST_PASS_LEV:
					do_pass_lev();
					if (gameState == GST_PASS_LEV) {
						draw_pass_lev(g);
					}
					break;
				// This state is only drawn here; the pass screen leaves through the tap handler in
				// pointerPressed.
				case GST_PASS_GAME:
					if (gameState == GST_PASS_GAME) {
						drawGamePass(g);
					}
					break;
				case GST_SCRIPT_RUN:
					script.doScriptRun();
					if (gameState == GST_SCRIPT_RUN) {
						Script.drawScriptRun(g);
					}
					break;
				case GST_SCRIPT_DIALOG:
					doScriptDialog();
					if (gameState == GST_SCRIPT_DIALOG) {
						drawScriptDialog(g);
					}
					break;
				case GST_GAME_UI:
					GameUI.doLogic();
					if (gameState == GST_GAME_UI) {
						GameUI.paint(g);
					}
					break;
				case GST_SCENE_OPEN_CLOSE:
					doSceneClose();
					if (gameState == GST_SCENE_OPEN_CLOSE) {
						drawSceneClose(g);
					}
					break;
				case GST_OPDLG:
					doOpDlg();
					if (gameState == GST_OPDLG) {
						drawOpDlg(g);
					}
					break;
				case GST_IF_MUSiC:
					doIfMuisc();
					if (gameState == GST_IF_MUSiC) {
						drawIfMuisc(g);
					}
					break;
				case GST_GAME_SMS:
					do_SMS();
					if (gameState == GST_GAME_SMS) {
						draw_SMS(g);
					}
					break;
				case GST_STORY:
					do_Stroy();
					if (gameState == GST_STORY) {
						draw_Stroy(g);
					}
					break;
				case GST_GAME_SHIWAN:
					do_shiwan();
					if (gameState == GST_GAME_SHIWAN) {
						draw_shiwan(g);
					}
					break;
				// The active-logo and exit states have logic but nothing is drawn for them.
				case GST_ACTIVE_LOGO:
					do_Active_logo();
					break;
				case GST_GAME_EXIT:
					do_Game_Exit();
					break;
				case GST_GAME_TONGJI:
					do_game_tongji();
					if (gameState == GST_GAME_TONGJI) {
						draw_game_tongji(g);
					}
					break;
				default:
					dDebug.error("undefined game state: gameState=" + (int) gameState);
					break;
				}
				// A TIPS_SHOW tip is laid over whatever the current state drew this frame.
				if (tipsType == TIPS_SHOW) {
					showTips(g);
				}
			}

			private void do_game_tongji() {
			}

			private void draw_game_tongji(Graphics g) {
			}

			/**
			 * Clears the 384x640 screen and centres the pause text at (192, 320), with the return
			 * label in the bottom-right corner.
			 */
			public static void drawGamePause(Graphics g) {
				cls(g, 0);
				FontDrawer.drawString(g, "游戏暂停中..", 192, 320, Graphics.HCENTER | Graphics.TOP, 0xffffff);
				FontDrawer.drawString(g, "返回", 384, 640, Graphics.RIGHT | Graphics.BOTTOM, 0xffffff);
			}

			public void doGamePause() {
				// Set to -1 on every paused frame, before the resume check.
				SoundManager.curMusicId = -1;
				// Resumes on mask 8192, which a tap while paused also injects, restarting the
				// scene music or, outside a scene, the main menu music when music is on.
				if (Key.isKeyPressed(8192)) {
					if (SoundPlayer.isMusicOn) {
						if (curScene != null) {
							SoundManager.playBGMusic(curScene.sceneMusicId, (byte) 0);
						} else {
							SoundPlayer.playMusic(SoundPlayer.MAINMENU);
						}
					}
					bGamePause = false;
					Key.initKey();
				}
			}

			@Override
			protected void hideNotify() {
				// While in GST_GAME_ACTIVE, hiding only blocks the calling thread for 500 ms; in
				// every other state keys are cleared so a key held when the canvas was hidden does
				// not stay down.
				if (gameState == GST_GAME_ACTIVE) {
					try {
						Thread.sleep(500);
					} catch (Exception e) {
					}
				} else {
					// Pauses only a running game and not during the SMS state.
					if (isRunning && gameState != GST_GAME_SMS && gameState != GST_GAME_ACTIVE) {
						bGamePause = true;
						pauseMusic();
					}
					Key.initKey();
				}
			}

			/**
			 * Keeps a bitmask of held keys: a press ORs in the key's bit and a release clears it,
			 * and each change is queued. Math.abs maps a negative platform key code to the same
			 * entry as its positive value.
			 */
			@Override
			protected void keyPressed(int keyCode) {
				Key.m_fastCurrentKey |= Key.getKey(Math.abs(keyCode));
				Key.pushQueue(Key.m_fastCurrentKey);
			}

			@Override
			protected void keyReleased(int keyCode) {
				Key.m_fastCurrentKey &= ~Key.getKey(Math.abs(keyCode));
				Key.pushQueue(Key.m_fastCurrentKey);
			}

			/**
			 * A second pointer is handled like the first after the key state is cleared.
			 */
			@Override
			protected void pointer2Pressed(int x, int y) {
				Key.initKey();
				pointerPressed(x, y);
			}

			@Override
			protected void pointer2Released(int x, int y) {
				Key.initKey();
				pointerReleased(x, y);
			}

			/**
			 * Touches are mostly turned into key masks through Key.setKeyPressed, so the do* logic
			 * handles taps and keys the same way. Priority: pause, then nothing while only the
			 * plane flies or the screen is black, then the update prompt, then tips, then the
			 * current state.
			 */
			@Override
			public void pointerPressed(int x, int y) {
				if (bGamePause) {
					Key.setKeyPressed(8192);
					SoundPlayer.playEffect(SoundPlayer.MENUBACK);
				} else if (!isOnlyPlaneFly && !GameUI.isBlackScreen) {
					if (isUpdata) {
						// 升级提示框：左下取消，右下升级
						if (x > updateBlock[0] - 10 && x < updateBlock[0] + 40 && y > updateBlock[1] + updateBlock[3] - 30
								&& y < updateBlock[1] + updateBlock[3] + 10) {
							// Cancel zone around the bottom-left corner of updateBlock: with {22,
							// 50, 340, 540}, x from 12 to 62 and y from 560 to 600.
							isUpdata = false;
						} else if (x > updateBlock[0] + updateBlock[2] - 40 && x < updateBlock[0] + updateBlock[2] + 10
								&& y > updateBlock[1] + updateBlock[3] - 30 && y < updateBlock[1] + updateBlock[3] + 10) {
							// Upgrade zone at the bottom-right corner: x from 322 to 372 over the
							// same y band; the link stored in updateulr is opened through
							// platformRequest.
							try {
								midlet.platformRequest(updateulr);
							} catch (ConnectionNotFoundException e) {
								e.printStackTrace();
							}
						}
					} else if (tipsType > 0) {
						// A confirm tip closes on any tap through mask 20608; a select tip reacts
						// only in the bottom 20 pixels of tipsBox, left edge for the confirm label
						// (4096, result 1) and right edge for the cancel label (8192, result 0).
						if (tipsType == TIPS_CFM) {
							Key.setKeyPressed(20608);
						} else if (y > tipsBox[1] + tipsBox[3] - 20 && y < tipsBox[1] + tipsBox[3]) {
							if (x < 30) {
								Key.setKeyPressed(4096);
							} else if (x > 354) {
								Key.setKeyPressed(8192);
							}
						}
					} else {
						// Labelled so the item-button loop in GST_GAME_RUN can leave the whole
						// switch after one hit.
						stateSwitch: switch (gameState) {
						case GST_GAME_LOGO:
							// The skip area in the bottom-right corner of the story screen fades
							// to the main menu.
							if (x > 284 && y > 570 && x < 384 && y < 640) {
								GameUI.setAlphaType(GST_MAIN_MENU, 4);
								SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
							}
							break;
						case GST_MAIN_MENU:
							switch (cur_inMMState) {
							// On the cover picture any tap fades to the item list (cur_inMMState
							// 0).
							case MM_NONE:
								GameUI.setAlphaType(0, 5);
								SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
								break;
							// Item buttons are blocks i + 3 of form 0. The first tap on a button
							// highlights it and a second tap on the same button confirms with mask
							// 16512; the fifth button (index 4) also sets isAbout.
							case 0:
								isAbout = false;
								for (int i = 0; i < str_MM_item.length; i++) {
									// Index 5 is never tested: the loop jumps to 6, checks block
									// 9, and a hit there ends the loop, matching drawMainMenu
									// which highlights MM_idx + 4 for index 5.
									if (i == 5) {
										i = 6;
									}
									if (isPointerInBox(x, y, UIdata.getBlock(0, i + 3))) {
										if (i == 6) {
											break;
										}
										if (MM_idx == i) {
											if (i == 4) {
												isAbout = true;
											}
											Key.setKeyPressed(16512);
										} else {
											MM_idx = (byte) i;
										}
										SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
									}
								}
								break;
							case MM_HIGHTSCORE:
								// The back block starts a slide animation instead of changing
								// state at once; drawMainMenu finishes it after MaxSwapT frames
								// and fades to srcMMstate, and isStateSwap blocks a second start.
								if (isPointerInBox(x, y, UIdata.getBlock(3, 28)) && !isStateSwap) {
									srcMMstate = 0;
									curfromID = 3;
									curblockID = 28;
									isStateSwap = true;
									SoundPlayer.playEffect(SoundPlayer.MENUBACK);
								}
								break;
							case MM_SET:
								// The back block on the settings page leaves; otherwise blocks 4
								// and 5 are music on and off, selected by a first tap and applied
								// by a second tap on the same one.
								if (isPointerInBox(x, y, UIdata.getBlock(6, 6))) {
									if (!isStateSwap) {
										srcMMstate = 0;
										curfromID = 6;
										curblockID = 6;
										isStateSwap = true;
										SoundPlayer.playEffect(SoundPlayer.MENUBACK);
									}
									break;
								}
								for (int i = 0; i < 2; i++) {
									if (isPointerInBox(x, y, UIdata.getBlock(6, i + 4))) {
										if (tempIdx == i) {
											switch (tempIdx) {
											case 0:
												if (!SoundPlayer.isMusicOn) {
													SoundPlayer.isMusicOn = true;
													if (curScene != null) {
														// Inside a scene the scene music is played and the
														// break skips the main menu music below.
														SoundPlayer.playMusic(curScene.sceneMusicId);
														break;
													}
													SoundPlayer.playMusic(SoundPlayer.MAINMENU);
												}
												break;
											case 1:
												if (SoundPlayer.isMusicOn) {
													SoundPlayer.stopMusic();
													SoundPlayer.isMusicOn = false;
												}
												break;
											default:
												break;
											}
											GameUI.setAlphaType(0, 5);
										} else {
											tempIdx = (byte) i;
										}
										SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
									}
								}
								break;
							case MM_HELP:
								if (isPointerInBox(x, y, UIdata.getBlock(7, 3)) && !isStateSwap) {
									srcMMstate = 0;
									curfromID = 7;
									curblockID = 3;
									isStateSwap = true;
									SoundPlayer.playEffect(SoundPlayer.MENUBACK);
								}
								break;
							case MM_ABOUT:
							case MM_TUIJIAN:
								// Shared by the about and more-games pages; isAbout tells them
								// apart, and block 14 opens its link only on the more-games page.
								if (isPointerInBox(x, y, UIdata.getBlock(8, 5)) && !isStateSwap) {
									srcMMstate = 0;
									curfromID = 8;
									curblockID = 5;
									isStateSwap = true;
									SoundPlayer.playEffect(SoundPlayer.MENUBACK);
								}
								if (isPointerInBox(x, y, UIdata.getBlock(8, 14)) && !isAbout) {
									try {
										midlet.platformRequest("http://www.game-maker.example/download/download.php?place=86");
									} catch (ConnectionNotFoundException e) {
										e.printStackTrace();
									}
									break;
								}
								// Blocks 7 to 10 of form 8 open the matching entries of strURL.
								for (int i = 0; i < strURL.length; i++) {
									if (isPointerInBox(x, y, UIdata.getBlock(8, i + 7))) {
										try {
											midlet.platformRequest(strURL[i]);
										} catch (ConnectionNotFoundException e) {
											e.printStackTrace();
										}
									}
								}
								break;
							default:
								break;
							}
							break;
						case GST_GAME_RUN:
							// A touch in play enables moveToEnd before any button is checked.
							couldMove = true;
							// Blocks 11 and 12 use items 6 and 4 only while their XHero.useTime
							// cooldown is at or below 0; the click sound plays either way.
							if (isPointerInBox(x, y, UIdata.getBlock(4, 11))) {
								if (XHero.useTime[6] <= 0) {
									curHero.useItem(6);
								}
								SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
								break;
							}
							if (isPointerInBox(x, y, UIdata.getBlock(4, 12))) {
								if (XHero.useTime[4] <= 0) {
									curHero.useItem(4);
								}
								SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
								break;
							}
							// Item slots start at index 2 of GameUI.itemID, since the first two
							// are the buttons handled above.
							for (int i = 2; i < GameUI.itemID.length; i++) {
								if (isPointerInBox(x, y, UIdata.getBlock(4, GameUI.itemBlockID[i]))) {
									curHero.useItem(GameUI.itemID[i]);
									SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
									break stateSwitch;
								}
							}
							// Block 10 injects mask 8192 and sets iskey3; doGameRun opens UI state
							// 5 on that mask.
							if (isPointerInBox(x, y, UIdata.getBlock(4, 10))) {
								Key.setKeyPressed(8192);
								iskey3 = true;
								SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
								break;
							}
							// Block 16 fades to the game UI in state 12.
							if (isPointerInBox(x, y, UIdata.getBlock(4, 16))) {
								GameUI.setAlphaType(GST_GAME_UI, 4);
								GameUI.setUIState(12);
								iskey2 = true;
								SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
							}
							break;
						case GST_PASS_LEV:
							// Taps on the pass-level screen count only after the score counters
							// have finished rolling.
							if (isContinue) {
								// While the purchase tip is open, block 3 closes it, and block 2
								// closes it and calls Billing.sendSMS with 9.
								if (GameUI.isShowTips) {
									if (isPointerInBox(x, y, UIdata.getBlock(10, 3))) {
										SoundPlayer.playEffect(SoundPlayer.MENUBACK);
										GameUI.showGameTips(false, null);
										break;
									}
									if (isPointerInBox(x, y, UIdata.getBlock(10, 2))) {
										GameUI.showGameTips(false, null);
										Billing.sendSMS(9);
										SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
									}
									break;
								}
								// Until the game is bought the tip below is shown once per level
								// load (initGameLoad clears hasShowBuyGame), and that tap does
								// nothing else.
								if (!GameUI.isBuyCustoms && !hasShowBuyGame) {
									hasShowBuyGame = true;
									GameUI.isBlackScreen = false;
									GameUI.showGameTips(true,
											"\u6fc0\u6d3b\u6b63\u7248\uff0c\u7545\u73a9\u6e38\u620f\uff0c \u66f4\u591a\u6fc0\u60c5\u4e0e\u523a\u6fc0\u7b49\u5f85\u7740\u4f60,\u4ec5\u97004\u5143");
									break;
								}
								// Must come before setState, because leaving GST_PASS_LEV runs
								// exit_pass_lev, which zeroes sum_score.
								insertScore(sum_score, curLevelID);
								// Levels 0 to 5 return to UI state 1; level 6 or higher goes to
								// the game-pass screen unless the game is over.
								if (curLevelID < 6) {
									setState(GST_GAME_UI);
									GameUI.setUIState(1);
								} else if (!isGameOver) {
									setState(GST_PASS_GAME);
								} else {
									setState(GST_GAME_UI);
									GameUI.setUIState(1);
								}
								if (SoundPlayer.isMusicOn) {
									SoundPlayer.playMusic(SoundPlayer.MAINMENU);
								}
								if (!isGameOver) {
									// 开启下一关
									if (curLevelID < 6) {
										// Unlocks and selects the next level, only for levels
										// below 6 and only when the game was not lost.
										GameUI.curSecID = (byte) (curLevelID + 1);
										GameUI.isopenScene[curLevelID + 1] = true;
									}
								} else {
									isGameOver = false;
								}
								// The leaderboard is saved after every level whether it changed or
								// not.
								Record.saveToRMS("YHZJ_SCORE", (byte) 1);
								isContinue = false;
								SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
							}
							break;
						case GST_PASS_GAME:
							if (x > 284 && y > 570 && x < 384 && y < 640) {
								GameUI.setAlphaType(GST_GAME_UI, 4);
								GameUI.setUIState(1);
								SoundPlayer.playEffect(SoundPlayer.MENUBACK);
							}
							break;
						case GST_GAME_UI:
							GameUI.point(x, y);
							break;
						default:
							break;
						}
					}
				}
			}

			/**
			 * Bottom-left zone pages back with mask 4 when past page 0 and forward with mask 8 on
			 * page 0; a tap low on the right side injects 8192. Sound 17 plays in both zones.
			 */
			private void pointAbout(int x, int y) {
				if (y > 580 && y < 640 && x > 0 && x < 70) {
					SoundManager.playMusic((byte) 17);
					if (Tools.curPage > 0) {
						Key.setKeyPressed(4);
					} else {
						Key.setKeyPressed(8);
					}
				} else if (y > 600) {
					SoundManager.playMusic((byte) 17);
					if (x > 344) {
						Key.setKeyPressed(8192);
					}
				}
			}

			/**
			 * Left zone turns the help page (mask 8 on page 0, otherwise 4); the right zone resets
			 * the page and injects 8192.
			 */
			private void pointHelp(int x, int y) {
				if (x > 0 && y > 363 && x < 73 && y < 400) {
					SoundManager.playMusic((byte) 17);
					Key.setKeyPressed(Tools.curPage == 0 ? 8 : 4);
				}
				if (x > 202 && y > 363 && x < 240 && y < 400) {
					SoundManager.playMusic((byte) 17);
					Tools.curPage = 0;
					Key.setKeyPressed(8192);
				}
			}

			/**
			 * The outer test passes for any tap outside the box from (0, 230) to (79, 256), or for
			 * any tap while isTypejoy is set.
			 */
			private void pointPay(int x, int y) {
				if (x <= 0 || y <= 230 || x >= 79 || y >= 256 || isTypejoy) {
					if (x > 159 && y > 230 && x < 240 && y < 256 && !isFree) {
						menuActionIndex = 0;
						isFree = true;
						SoundManager.playMusic((byte) 17);
					} else if (x > 0 && y > 363 && x < 40 && y < 400) {
						// Returns to the main menu, with menuActionIndex 1 if coins remain and 2
						// if none do.
						SoundManager.playMusic((byte) 17);
						cur_inMMState = MM_NONE;
						if (typeJoyMoeny > 0) {
							menuActionIndex = 1;
						} else {
							menuActionIndex = 2;
						}
						MessageQQ.saveMessageData();
						setState(GST_MAIN_MENU);
					}
				}
			}

			private void pointOption(int x, int y) {
			}

			/**
			 * Moves the hero toward screen point (x, y), at most move_Vx and move_Vy pixels per
			 * call. The hero's world position minus the camera gives its screen position: screen x
			 * 100 with target 140 steps 15, with target 108 steps 8 and lands exactly. Horizontal
			 * moves also set the banking order (7 right, 5 left), the shadow type and the slope
			 * cooldown.
			 */
			public static void moveToEnd(int x, int y) {
				if (couldMove) {
					int heroInCameraX = curHero.p_x - camera_x;
					int heroInCameraY = curHero.p_y - camera_y;
					int apartX = x - heroInCameraX;
					int apartY = y - heroInCameraY;
					if (apartX > 0) {
						apartX = Math.abs(apartX);
						int step = move_Vx < apartX ? move_Vx : apartX;
						curHero.p_x += step;
						curHero.cur_order = 7;
						XHero.shadow_type = 2;
						XHero.isSlope = true;
						XHero.CDTime = XHero.MAXCDTime;
					}
					if (apartX < 0) {
						apartX = Math.abs(apartX);
						int step = move_Vx < apartX ? move_Vx : apartX;
						curHero.p_x -= step;
						curHero.cur_order = 5;
						XHero.shadow_type = 1;
						XHero.isSlope = true;
						XHero.CDTime = XHero.MAXCDTime;
					}
					if (apartY > 0) {
						apartY = Math.abs(apartY);
						int step = move_Vy < apartY ? move_Vy : apartY;
						curHero.p_y += step;
					}
					if (apartY < 0) {
						apartY = Math.abs(apartY);
						int step = move_Vy < apartY ? move_Vy : apartY;
						curHero.p_y -= step;
					}
				}
			}

			/**
			 * Copies only the first four entries, so a longer block array is accepted, and
			 * delegates to Tools.isPointerInBox.
			 */
			public static boolean isPointInRect(int x, int y, short[] pointRect) {
				short[] box = {pointRect[0], pointRect[1], pointRect[2], pointRect[3]};
				return Tools.isPointerInBox(x, y, box);
			}

			@Override
			public void pointerReleased(int x, int y) {
				// Resetting x_b and y_b to -1 makes the next drag start from a new anchor instead
				// of jumping from the old finger position.
				Key.initKey();
				x_b = -1;
				y_b = -1;
				if (gameState == GST_GAME_UI) {
					GameUI.UIRelease(x, y);
				}
				GameUI.ismove = false;
			}

			@Override
			public void pointerDragged(int x, int y) {
				// Relative dragging: the first event only stores the anchor with zero offset, and
				// later events move the hero by the finger's change since the last event. Drags
				// that begin on the two item buttons are ignored.
				if (!isOnlyPlaneFly) {
					if (gameState == GST_GAME_UI) {
						GameUI.pointerUIDragged(x, y);
					} else if (!isPointerInBox(x, y, UIdata.getBlock(4, 11)) && !isPointerInBox(x, y, UIdata.getBlock(4, 12))) {
						int offset_x = 0;
						int offset_y = 0;
						if (x_b == -1 && y_b == -1) {
							x_b = x;
							y_b = y;
						} else {
							offset_x = x - x_b;
							offset_y = y - y_b;
							// 跳动过大视为无效拖动
							if (Math.abs(offset_x) > 100 || Math.abs(offset_y) > 100) {
								// A jump of more than 100 pixels is dropped without moving the
								// anchor, so the next event is measured from the old point.
								return;
							}
						}
						// The hero can be dragged during play and while scripts and dialogs run.
						if (gameState == GST_GAME_RUN || gameState == GST_SCRIPT_RUN || gameState == GST_SCRIPT_DIALOG) {
							// Drag mode: the vertical step is undone when the hero would go below
							// camera_y + 550 or within 65 pixels of the top, and small moves of 2
							// pixels or less do not bank the plane.
							if (!isClickMode) {
								curHero.p_x += offset_x;
								curHero.p_y += offset_y;
								if (curHero.p_y > camera_y + 550) {
									curHero.p_y -= offset_y;
								}
								if (curHero.p_y - camera_y < 65) {
									curHero.p_y -= offset_y;
								}
								if (offset_x > 0) {
									if (offset_x > 2) {
										curHero.cur_order = 7;
										XHero.isSlope = true;
										XHero.shadow_type = 2;
										XHero.CDTime = XHero.MAXCDTime;
									}
								} else if (offset_x < 0 && offset_x < -2) {
									curHero.cur_order = 5;
									XHero.shadow_type = 1;
									XHero.isSlope = true;
									XHero.CDTime = XHero.MAXCDTime;
								}
							}
							// Click mode: same movement but only inside the 384x640 screen, with
							// limits at 580 below and 50 above, and any horizontal change banks
							// the plane.
							if (x < 384 && y < 640 && isClickMode) {
								curHero.p_x += offset_x;
								curHero.p_y += offset_y;
								if (curHero.p_y > camera_y + 580) {
									curHero.p_y -= offset_y;
								}
								if (curHero.p_y - camera_y < 50) {
									curHero.p_y -= offset_y;
								}
								if (offset_x > 0) {
									curHero.cur_order = 7;
									XHero.isSlope = true;
									XHero.shadow_type = 2;
									XHero.CDTime = XHero.MAXCDTime;
								} else if (offset_x < 0) {
									curHero.cur_order = 5;
									XHero.shadow_type = 1;
									XHero.isSlope = true;
									XHero.CDTime = XHero.MAXCDTime;
								}
							}
						}
						// The anchor follows the finger every processed event, so offsets never
						// add up.
						x_b = x;
						y_b = y;
					}
				}
			}

			/**
			 * Box is x, y, width, height and all four edges count as inside.
			 */
			public static boolean isPointerInBox(int x, int y, short[] box) {
				return x >= box[0] && x <= box[0] + box[2] && y >= box[1] && y <= box[1] + box[3];
			}

			/** logic */
			public static byte curLevelID; // 当前关卡ID

			/**
			 * Target level and hero position for the scene close transition, passed to
			 * initCommonLoad when it ends.
			 */
			public static byte   new_level;
			public static byte  new_dir;

			public static short new_x, new_y;
			/**
			 * bGamePause replaces the whole paint with the pause screen; bGamePauseOnlyLogicHero
			 * keeps only the hero animating in doGameRun.
			 */
			public static boolean bGamePause=false;
			public static  boolean bGamePauseOnlyLogicHero=false;
			public static  boolean isRunning;
			public static short  menuActionIndex;

			public static boolean isNewGame,isFirastGame = true;

			public static int apaha;

			/**
			 * Chooses between the two drag rules in pointerDragged.
			 */
			public static boolean isClickMode;
			public static boolean isTypejoy,isFree;
			/**是否显示购买对话框*/
			public static boolean isGoToBuy = false;
			/** 已经显示*/
			public static boolean hasShowBuyGame;

			public static  int gifttime;

			public static int giftTimer;
			
			public static int moveLine;
			public static int cleanLine;
			
			public static int timer_counter;

			/**
			 * Plays short effect animations over the level with 50 slots; it is cleared whenever a
			 * level loads or is destroyed.
			 */
			public static AniPlayerList curEffectAniPlayer = AniPlayerList.createAniPlayer(DEF_EFF_ANIPLAYER_SIZE);
			private static Image	img_pass		= null;
			private static Image	img_back		= null;
			public static  YCCharge lt;
			public static int payTime;

	public static final byte GAME_START_LEVEL = 0; 

	public static boolean isTongji;

	/**************** 游戏公用数据 **********************/
	public static boolean chooseType;

	public static boolean isShow = false;
	public static byte    MM_RUN_STATE = MM_STOP;	
	/**
	 * Coin count shown and tested by drawPay and pointPay.
	 */
	public static int typeJoyMoeny = 10;
	public static Image cover_img = null;
	/**
	 * cur_inMMState is the main menu sub-page; MM_idx is the highlighted item on the item list.
	 */
	public static byte    cur_inMMState = MM_NONE;
	public static byte    MM_idx = 0;

	/**
	 * Six item names; the pointer loop never selects index 5, but drawMainMenu still handles
	 * MM_idx 5.
	 */
	public static final String[] str_MM_item = {
		"新游戏",
		"排行榜",
		"设置",
		"帮助",
		"关于",
		"更多游戏"
	};


	/**
	 * Opened by blocks 7 to 10 of form 8 on the more-games page, in the same order.
	 */
	public static String[] strURL= {
		"http://www.game-maker.example/download/download.php?place=45",
		"http://www.game-maker.example/download/download.php?place=51",
		"http://www.game-maker.example/download/download.php?place=44",
		"http://www.game-maker.example/download/download.php?place=61"
	};

	//滑动块信息
	public static boolean isAbout = false;
	/**
	 * Slide-out animation state: drawMainMenu draws block curblockID of form curfromID for
	 * MaxSwapT frames, then fades to srcMMstate.
	 */
	public static byte		srcMMstate =  MM_NONE;
	public static byte		curfromID =  MM_NONE;
	public static byte		curblockID =  MM_NONE;
	public static boolean	isStateSwap = false;
	public static int curSwapT = 0;
	public static final byte MaxSwapT = 6;

	private static byte[][] cover_asc                    = null;
	private final static byte COVER_TITLE = 0;
	private final static byte COVER_BACK = 1;
	private final static byte COVER_SEL_PRE = 2;
	private final static byte COVER_SEL_CUR = 3;
	private final static byte COVER_SEL_NXT = 4;
	public static boolean    bSureGoMoreGame = false;

	public static String str_uriUC = "http://a.9game.cn/";
	public static String str_uri = "http://wapgame.189.cn/hd/yx?CAF=CHANNEL_ID";
	public static int x_b= -1, y_b=-1;

	/**提示*/
	private static short[] blocktip = {30, 490, 324, 560};
	/**
	 * Five hint strings; initMainMenu picks a random one into curTipID and the item list shows it
	 * in blocktip.
	 */
	public static  String[] tips = {"\u53cd\u590d\u7814\u7a76\u654c\u673a\u51fa\u73b0\u7684\u89c4\u5f8b\u662f\u60a8\u901a\u5173\u7684\u5236\u80dc\u5173\u952e\u3002",
        "\u591a\u4f7f\u7528\u6280\u80fd\u8ba9\u901a\u5173\u53d8\u5f97\u66f4\u901a\u7545\u3002",
        "\u53ca\u65f6\u5347\u7ea7\u88c5\u5907\uff0c\u8ba9\u4f60\u7684\u6218\u673a\u706b\u529b\u66f4\u731b\u70c8\u4e9b\u5427\u3002",
        "\u5728\u98de\u673a\u5468\u56f4\u7684\u7a7a\u767d\u533a\u57df\u6ed1\u52a8\u6765\u64cd\u63a7\u98de\u673a\uff0c\u53ef\u4ee5\u4e0d\u906e\u6321\u98de\u673a\u89c6\u7ebf\u3002",
        "\u901a\u8fc7\u5f3a\u5316\u673a\u4f53\u548c\u8d2d\u4e70\u5546\u57ce\u5185\u9053\u5177\u8ba9\u60a8\u7684\u5ea7\u9a7e\u6240\u5411\u7765\u7768."
};
                public static int curTipID = 0;
                public static  Image img_about = null;

      public static  final byte TIP_MUSIC_CTRL = 4;
	  public static int  breakTime;
	  
			/**
			 * 关闭上一个场景，加载新一个场景
			 *  @param newLevel 新场景ID
			 */

			public static void initNewGame(final byte newLevel) {
				//初始化设定新英雄
				curHero = creatNewGameHero();
				// creatNewGameHero runs first, so the loader can load the hero's animations at
				// step 91.
				loadType = LOAD_TYPE_NEW_GAME; // 新游戏
				setLoadInfo(newLevel); // 设置切换地图信息
			}
			/**
			 * 初始化新游戏英雄
			 * @return XHero
			 */
			public static  XHero creatNewGameHero(){
				// Plane index chooses both the data type and the animation, the wingman takes its
				// own index, and init gets a new array of 15 zeros.
				XHero hero = new XHero();

				hero.linkDataType =  gamestart_sel_idx_plane;
				// hero.init receives a new 15-element array of zeros.
				hero.init(new short[15]);
				hero.wm = new Wingman(hero);
				hero.wm.setWmID(gamestart_sel_idx_wm);
				hero.aniID = herosAnimaionID[gamestart_sel_idx_plane];

				return hero;
			}
			
			public static void intoNewScene() {
				// When scene flag 1 is set, the hero record is saved and the per-level statistics
				// restart; otherwise enemy counts keep adding up across scenes.
				if(curScene.testSceneFlag((byte)1)){
					Record.saveToRMS("YHZJ_ROL", (byte) 1);
					init_scene_cumulative();
					curHero.bHadAbslotMoney = false;
				}
				//计算敌机总数用于统计评定
				cumulative_enemy_num += curScene.enemyCount;
				// The enemy total is the divisor of the kill-ratio score in init_pass_lev.
				GameUI.updateShowNomarlUIBar(curHero,(byte)1);	

				GameUI.updateShowNomarlUIBar(curHero,(byte)0);	
				// Heals the hero to property[1], the value init_pass_lev treats as maximum HP.
				curHero.changeHP(curHero.property[1]);
				curHero.initIntoNewScene();
			}
			/**
			 * 读取存档继续游戏
			 */
			public static void initContinueGame(byte levID) {
				// Sets curLevelID directly instead of through setLoadInfo, so oldLevelID keeps its
				// previous value.
				CGame.curLevelID = levID;
				Record.readFromRMS("YHZJ_ROL", (byte) 1);
				loadType = LOAD_TYPE_CONTINUE_GAME; // 恢复游戏存档
				// 开始读取数据
				setState(GST_GAME_LOAD);
			}
			/**
			 * 普通场景切换，记录英雄在新场景中的位置
			 * 
			 * @param newLevel byte
			 * @param x int
			 * @param y int
			 * @param dir byte
			 * @param bCallScript boolean
			 */
			public static void initCommonLoad(final byte newLevel, int x, int y,
					final byte dir, boolean bCallScript) {
				// The position is applied by doAfterLoadLevel once the level has loaded; the load
				// itself starts through setLoadInfo.
				nextHeroX = x;
				nextHeroY = y;
				nextHeroDir = dir;
				loadType = LOAD_TYPE_COMMON_LOAD; // 普通场景切换
				setLoadInfo(newLevel); // 设置切换地图信息
			}
			/**
			 * Runs on the paint thread once loading reports 101. It resets script variables by
			 * load type, aims the camera at the scene's start actor or the hero, clears effects,
			 * bullets, animations and keys, enters the scene, builds the object tables and only
			 * then switches to GST_GAME_RUN.
			 */
			public static void doAfterLoadLevel() {
				switch (loadType) {
				case LOAD_TYPE_NEW_GAME: {
					initSystemVarAndTask();
					break;
				}
				case LOAD_TYPE_CONTINUE_GAME: {
					initLocalSystemVar();
					break;
				}
				case LOAD_TYPE_COMMON_LOAD: {
					curHero.setXY((short) nextHeroX, (short) nextHeroY);
					initLocalSystemVar();
					break;
				}
				default:
					break;
				}

				// sceneStartWith is an objList index; a negative value or an empty slot makes the
				// camera follow the hero.
				if (curScene.sceneStartWith >= 0 && objList[curScene.sceneStartWith] != null) {
					setCameraFollowBy(objList[curScene.sceneStartWith]);
				} else {
					setCameraFollowBy(curHero);
				}
				if(CGame.curHero.transmitter!=null)
					CGame.curHero.transmitter.transmitter_ID=0;
				if(XHero.tempTransmitter!=null)
					XHero.tempTransmitter=null;
				clearAllScreenEffect();
				clearParticleList();
				curEffectAniPlayer.clear();
				Key.initKey();
				intoNewScene();
				updateObjDynamicTable();
                                // Resets the strip wrap of addjustCameraBox so a new scene starts
                                // in its first strip.
                                cameraOffset_X = 128;
                                Offset_count = 0;
                                
				// Level 0 starts with a fresh set of seven item first-use flags.
				if (curLevelID == 0) {
					XHero.isItemFirst =new boolean[7];
				}
			
				setState(GST_GAME_RUN);
			}

			/**
			 * Variables whose svType is 0 survive a new game, every other type is zeroed, and
			 * variable 6 is always set to 1; every mission value is reset.
			 */
			public static void initSystemVarAndTask() {
				int i;
				for (i = 0; i < Script.systemVariates.length; i++) {
					if (Script.svType[i] != 0) {
						Script.systemVariates[i] = 0;
					}
				}
				// Variable 6 is set to 1 after the reset loop in both reset routines.
				Script.systemVariates[6] = 1;
				for (i = 0; i < Mission.missions.length; i++) {
					if (Mission.missions[i] != null) {
						Mission.missions[i].value = 0;
					}
				}
			}

			/**
			 * Only variables of svType 2 are reset here, so values of other types carry over when
			 * continuing or changing scene.
			 */
			public static void initLocalSystemVar() {
				for (int i = 0; i < Script.systemVariates.length; i++) {
					if (Script.svType[i] == 2) {
						Script.systemVariates[i] = 0;
					}
				}
				Script.systemVariates[6] = 1;
			}

			/**
			 * Remembers the level being left before switching to the load state, whose init starts
			 * the loader thread.
			 */
			private static void setLoadInfo(byte newLevel) {
				oldLevelID = curLevelID;
				curLevelID = newLevel;
				setState(GST_GAME_LOAD); // 切换为加载中状态
			}
			/**
			 * Fills the full 384x640 area every screen routine treats as the screen.
			 */
			public static void cls(Graphics g, int color) {
				g.setColor(color);
				g.fillRect(0, 0, 384, 640);
			}
			/**
			 * Draw order is map, objects, bullets, screen effects, normal UI, then effects, so
			 * flashes and fades cover the world but not the UI.
			 */
			public static void drawLevel(Graphics g) {
				if (curScene != null) {
					curScene.paintBgMap(g);
				}
				
				paintObject(g);

				paintParticle(g);
				playScreenEffect(g);
				GameUI.drawNomalUI(g);
				
				GameEffect.paint(g);
				CGame.curEffectAniPlayer.paint(g);

			}
			/**
			 * 销毁场景及其相关数据
			 * @param bReleaseGlobalRes boolean
			 */
			public static void destoryGameRun(boolean bReleaseGlobalRes) {
				// Releases the scene and objects; with bReleaseGlobalRes false the resident UI,
				// face, icon, effect and plane animations stay loaded.
				objCameraFollowedBy = null;
				/** * 销毁地图 */
				if (curScene != null) {
					curScene.release();
					curScene = null;
				}
				/** * 销毁角色 */
				long[] aniSaveFlag = new long[Res.animationCount / 64 + 1];
				// One bit per animation id packed into longs: id 70 goes to word 70 / 64 = 1, bit
				// 70 % 64 = 6. UI_ANIMATION_ID and UI_ANIMATION_IDSMALL are below 64, so they are
				// set in word 0 directly.
				if (!bReleaseGlobalRes) {
					aniSaveFlag[0] |= (1L << UI_ANIMATION_ID);
					aniSaveFlag[0] |= (1L << UI_ANIMATION_IDSMALL);
					aniSaveFlag[Res.systemFaceAniID / 64] |= (1L << (Res.systemFaceAniID % 64));
					aniSaveFlag[Res.dialogHeadAniID / 64] |= (1L << (Res.dialogHeadAniID % 64));
					aniSaveFlag[Res.goodsIconAniID / 64] |= (1L << (Res.goodsIconAniID % 64));
					aniSaveFlag[Res.effectAniID / 64] |= (1L << (Res.effectAniID % 64));
					for (byte i = 0; i < herosAnimaionID.length; i++) {
						aniSaveFlag[herosAnimaionID[i] / 64] |= (1L << (herosAnimaionID[i] % 64));
					}
				}
				// Called with an all-clear mask when bReleaseGlobalRes is true, which unloads
				// every animation.
				releaseAniRes(aniSaveFlag);
				/**
				 * 设置对象为null
				 */
				if (objList != null) {
					for (int i = objList.length - 1; i >= 0; i--) {
						objList[i] = null;
					}
					objList = null;
				}
				
				// Per-level script data is dropped along with the scene.
				script.scriptLevelConditions = null;
				script.scriptLevelConducts = null;
				script.dailogLevelText = null;
				if (CGame.curScene != null)
					CGame.curScene.levelStrings = null;
				CGame.clearParticleList();
				CGame.curEffectAniPlayer.clear();
			}
			/**
			 * Map.destoryBuffer runs first, then notifyDestroyed ends the MIDlet.
			 */
			public static void destroyGame() {
				Map.destoryBuffer();
				midlet.notifyDestroyed();
			}

			/**
			 * Runs the exit hook of the current state, then the init hook of the new one, and
			 * assigns gameState last, so init hooks still see the old state. Moving to or from
			 * GST_GAME_SMS skips the menu, run, script and UI hooks, so those states keep their
			 * data across the SMS overlay.
			 */
			public static void setState(byte newState) {
				CGame.timer_counter = 0;
				// timer_counter has already been reset, so exit and init hooks see it at 0.
				switch (gameState) {
				case GST_GAME_LOGO:
					exitLogo();
					break;
				case GST_MAIN_MENU:
					if (newState != GST_GAME_SMS) {
						exitMainMenu();
					}
					break;
				case GST_GAME_LOAD:
					exitGameLoad();
					break;
				case GST_GAME_RUN:
					if (newState != GST_GAME_SMS) {
						exitGameRun();
					}
					break;
				case GST_PASS_LEV:
					exit_pass_lev();
					break;
				case GST_PASS_GAME:
					exitGamePass();
					break;

				case GST_SCRIPT_RUN:
					if (newState != GST_GAME_SMS) {
						Script.exitScriptRun();
					}
					break;
				case GST_SCRIPT_DIALOG:
					exitScriptDialog();
					break;
				case GST_GAME_UI:
					if (newState != GST_GAME_SMS) {
						exit_UI();
					}
					break;
				case GST_SCENE_OPEN_CLOSE:
					exitSceneClose();
					break;
				case GST_OPDLG:
					exitOpDlg();
					break;
				case GST_IF_MUSiC:
					exitIfMuisc();
					break;
				case GST_GAME_SMS:
					exit_Sms();
					break;
				case GST_STORY:
					exit_Stroy();
					break;
				default:
					break;
				}
				// gameState still holds the state being left here, which the SMS checks below rely
				// on.
				switch (newState) {
				case GST_GAME_LOGO:
					initLogo();
					break;
				case GST_MAIN_MENU:
					if (gameState != GST_GAME_SMS) {
						initMainMenu();
					}
					break;
				case GST_GAME_LOAD:
					initGameLoad();
					break;
				case GST_GAME_RUN:
					if (gameState != GST_GAME_SMS) {
						initGameRun();
					}
					break;
				case GST_PASS_LEV:
					init_pass_lev();
					break;
				case GST_PASS_GAME:
					initGamePass();
					break;

				case GST_SCRIPT_RUN:
					if (gameState != GST_GAME_SMS) {
						Script.initScriptRun();
					}
					break;
				case GST_SCRIPT_DIALOG:
					initScriptDialog();
					break;
				case GST_GAME_UI:
					if (gameState != GST_GAME_SMS) {
						init_UI();
					}
					break;
				case GST_SCENE_OPEN_CLOSE:
					initSceneClose();
					break;
				case GST_OPDLG:
					initOpDlg();
					break;
				case GST_IF_MUSiC:
					initIfMuisc();
					break;
				case GST_GAME_SMS:
					init_Sms();
					break;
				case GST_STORY:
					init_Stroy();
					break;
				case GST_GAME_TONGJI:
					initTongji();
					break;
				default:
					break;
				}

				// The first assignment is overwritten at once; when leaving SMS, preState takes
				// the state saved by init_Sms.
				preState = gameState;
				preState = (gameState == GST_GAME_SMS ? MessageQQ.savePreState
						: gameState);
				gameState = newState;
			}
                        private static void  initTongji(){
                            
                        }
            
			private static Image	imgCg1;
			private static Image	imgCg2;
			private static Image	imgSkip;
                        private static String strCG ="\u4e8c\u5341\u4e00\u4e16\u7eaa\u7684\u672b\u53f6\uff0c\u4eba\u7c7b\u7684\u6587\u660e\u7ecf\u5386\u4e86\u5de8\u5927\u800c\u4e14\u96be\u4ee5\u60f3\u50cf\u7684\u8fdb\u6b65\u3002\u968f\u7740\u79d1\u6280\u7684\u8fdb\u6b65\u53ca\u6269\u5f20\uff0c\u4eba\u53e3\u589e\u52a0\u7684\u901f\u5ea6\u4e5f\u5f00\u59cb\u98d9\u5347\u3002\u71c3\u6599\u7684\u8017\u7aed\u66f4\u662f\u706b\u4e0a\u6d47\u6cb9\uff0c\u7b2c\u4e09\u6b21\u4e16\u754c\u5927\u6218\u4e0d\u53ef\u907f\u514d\u7684\u7206\u53d1\uff0c\u6218\u4e89\u5f7b\u5e95\u6467\u6bc1\u4e86\u5730\u7403\u4e0a\u7684\u751f\u6001\u7cfb\u7edf\uff0c\u5f53\u4eba\u4eec\u610f\u8bc6\u5230\u81ea\u5df1\u611a\u8822\u7684\u884c\u4e3a\u65f6\u4e00\u5207\u4e3a\u65f6\u5df2\u665a\uff0c\u4f46\u662f\u6b21\u66f2\u901f\u5f15\u64ce\u201d\u7684\u51fa\u73b0\u4f7f\u4eba\u7c7b\u7684\u98de\u8239\u53ef\u4ee5\u81ea\u7531\u7684\u63a2\u7d22\u94f6\u6cb3\u7cfb\u4ee5\u5916\u7684\u661f\u57df\uff0c\u4e00\u6279\u53c8\u4e00\u6279\u7684\u4eba\u4eec\u79bb\u5f00\u4e86\u5730\u7403\u53bb\u5bfb\u627e\u65b0\u7684\u5bb6\u56ed\uff0c\u5728\u7ecf\u8fc7\u4e8c\u5341\u516b\u5e74\u7684\u66f2\u901f\u65c5\u884c\u4e4b\u540e\uff0c\u8fd9\u4e9b\u5de8\u5927\u7684\u8239\u53ea\u91cd\u65b0\u51fa\u73b0\u5728\u4e09\u5ea6\u7a7a\u95f4\u4e2d\uff0c\u9760\u8fd1\u4e00\u4e2a\u53ef\u5c45\u4f4f\u661f\u7cfb\u7684\u8fb9\u7f18\u3002\u4eba\u4eec\u79f0\u4e4b\u4e3a\u201c\u963f\u5c14\u6cd5\u661f\u7cfb\u201d\uff0c\u4f46\u662f\u56f4\u7ed5\u7740\u8d44\u6e90\u7684\u4e89\u6597\u5e76\u672a\u7ed3\u675f\uff0c\u661f\u7cfb\u4e2d\u6700\u5f3a\u7684\u6b96\u6c11\u5730\u514b\u82cf\u6069\u51ed\u501f\u5176\u5f3a\u5927\u7684\u94c1\u8840\u7edf\u6cbb\u548c\u519b\u4e8b\u5b9e\u529b\u4e00\u4e3e\u626b\u5e73\u5176\u4f59\u661f\u7403\uff0c\u5e76\u6210\u7acb\u4e86\u4e00\u4e2a\u65b0\u7684\u8054\u5408\u653f\u5e9c\uff0c\u4e3a\u7eaa\u5ff5\u5730\u7403\u800c\u547d\u540d\u4e3a\u5730\u7403\u8054\u90a6\u3002\u5904\u4e8e\u661f\u7cfb\u8fb9\u7f18\u7684\u5854\u6c99\u661f\u5219\u662f\u5176\u6700\u540e\u7684\u76ee\u6807\u3002\u800c\u738b\u724c\u673a\u5e08\u5361\u5c14\u5219\u662f\u5854\u6c99\u884c\u661f\u7684\u6700\u540e\u5e0c\u671b\u3002\u53ea\u6709\u5f53\u5931\u53bb\u81ea\u7531\u7684\u65f6\u5019\uff0c\u4eba\u4eec\u624d\u77e5\u9053\u81ea\u5df1\u5230\u5e95\u60f3\u8981\u4ec0\u4e48\u3002";
		private static short[]	blockcg					= {30, 120, 304, 560};
		private static int startpos = 0, cg1_x = 0, cg2_x = 0;
		private static String curstr ="";

	/**
	 * Two background images start side by side at x 0 and 384 so they can scroll as one loop.
	 */
	private static void initLogo() {
		logo_1 = Tools.loadImage("logo1");
		logo_2 = Tools.loadImage("logo2");
		imgCg1 = Tools.loadImage("cg1");
		imgCg2 = Tools.loadImage("cg2");
		imgSkip = Tools.loadImage("skip");
		startpos = 0;
		cg1_x = 0;
		// The second background starts one screen width to the right.
		cg2_x = 384;
		curstr="";
		Tools.line_H = 8;
		// Starts above 1000, so the first story frame after the logo already passes the check in
		// doLogo, which zeroes the timer and requests the fade to the main menu.
		gameStateTimer = 100000;
		SoundPlayer.playMusic(SoundPlayer.MAINMENU);
		LOGO_TIMER = 150;
	}
	
	private static void exitLogo() {
		imgCg1 = null;
		imgCg2 = null;
		imgSkip = null;
		logo_1 = null;
		logo_2 = null;
		Tools.line_H = 3;
	}
	
	/**
	 * After the logo timer runs out, the backgrounds scroll left one pixel a frame and wrap from
	 * -384 back to 384, while the story text is revealed.
	 */
	private void doLogo() {
		if (LOGO_TIMER > 0) {
			LOGO_TIMER--;
		} else {
			// The text position and the menu timer only advance when curActivity is set.
			if (curActivity != null) {
				startpos--;
				gameStateTimer++;
			}
			cg1_x--;
			cg2_x--;
			if (cg1_x <= -384)
				cg1_x = 384;
			if (cg2_x <= -384)
				cg2_x = 384;
			// Limiting startpos to -768 caps the revealed text at 768 / 2 = 384 characters.
			if (startpos <= -768)
				startpos = -768;
			// 逐字显示背景故事
			if(-startpos/2 <= strCG.length()) {
				// Reveals one character every two frames: startpos -10 shows 5 characters.
				curstr = "";
				curstr = strCG.substring(0, (-startpos / 2));
				// The typing sound plays on even steps only when curWidth is over 320.
				if (curWidth > 320) {
					if (startpos % 2 == 0)
						SoundPlayer.playEffect(SoundPlayer.FONT);
				}
			}
			if (gameStateTimer > 1000) {
				gameStateTimer = 0;
				GameUI.setAlphaType(GST_MAIN_MENU, 4);
			}
		}
	}
	private void drawLogo(Graphics g) {
		cls(g, 0);
		if (LOGO_TIMER > 0) {
			// logo_1 shows while LOGO_TIMER is 150 down to 76 and logo_2 from 75 down to 1.
			g.drawImage(LOGO_TIMER > 75 ? logo_1 : logo_2, 192, 320, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			g.drawImage(imgCg1, cg1_x, 0, Graphics.LEFT | Graphics.TOP);
			g.drawImage(imgCg2, cg2_x, 0, Graphics.LEFT | Graphics.TOP);
			Tools.drawBlockString(g, curstr, (short) 0, blockcg, 0xffffff);
			g.drawImage(imgSkip, 384, 640, Graphics.RIGHT | Graphics.BOTTOM);
		}
	}

	/**
	 * The buffer matches the source image's size and starts filled with one colour; rendering then
	 * draws into it each call.
	 */
	public static void initRender(Image img) {
		w = img.getWidth();
		h = img.getHeight();
		imgBuff = Image.createImage(w, h);
		ibg = imgBuff.getGraphics();
		ibg.setColor(0x8df3f5);
		ibg.fillRect(0, 0, imgBuff.getWidth(), imgBuff.getHeight());
	}

	/** 按行正弦偏移绘制图片，形成水波效果 */
	public static void rendering(Graphics g, Image img, int posx, int posy, int anchor) {
		// Phase steps of pi / 6, so twelve calls make one full cycle.
		double angle = wavePhase * 3.141592653589793 / 6.0;
		double parm = 28.0;
		// Works in 3-pixel strips and stops before the last 3 rows.
		for (int i = 0; i < h - 3; i += 3) {
			// Amplitude i / 28 + 1 grows down the image: 1 pixel at row 0 and 4 pixels at row 84.
			wave = (int) ((i / parm + 1.0) * Math.sin(h / parm * (h - i) / (i + 1) + angle));
			// Each strip is drawn at x 0 and shifted vertically by wave; the buffer is not cleared
			// first, so uncovered rows keep earlier content.
			ibg.drawRegion(img, 0, i, w, 3, 0, 0, i + wave, 0);
		}
		// Comes out as (old phase + 1) % 12, since the increment happens before the modulo is
		// assigned.
		wavePhase = ++wavePhase % 12;
		g.drawRegion(imgBuff, 0, 0, w, h, 0, posx, posy, anchor);
	}
	
	private static void initIfMuisc() {
		img_temp = Tools.loadImage("music");
	}
	private static void exitIfMuisc() {
		img_temp = null;
	}
	private static void doIfMuisc() {
	}
	private static void drawIfMuisc(Graphics g) {
	}
	/**
	 * curScene must exist, since the id is stored in the scene for later resumes.
	 */
	public static void changeSceneMusic(byte id) {
		SoundPlayer.playMusic(id);
		curScene.sceneMusicId = id;
	}
	public static void pauseMusic() {
		SoundPlayer.stopMusic();
	}
	public static void continueMusic() {
		SoundManager.continueMusic();
	}
	
	/**
	 * Entering the menu marks no level as current, releases the level while keeping resident
	 * animations, and loads the cover only if it is missing.
	 */
	private static void initMainMenu() {
		
	    curLevelID = -1;
             oldLevelID = -1;
		Tools.line_H = 3;
		Key.initKey();
		if(SoundPlayer.isMusicOn){
			SoundPlayer.playMusic(SoundPlayer.MAINMENU);
		}
		destoryGameRun(false);//释放地图
		MM_idx = 0;
		if(cover_img == null){
			cover_img = Tools.loadImage("page");
		}
                cur_inMMState = MM_NONE;
                // A new random hint is chosen every time the main menu is entered.
                curTipID = Tools.random(tips.length);
}

        
	/**
	 * Frees the menu images so they do not stay loaded during play.
	 */
	private static void exitMainMenu() {
		img_temp = null;
		cover_asc = null;
		cur_inMMState = MM_NONE;
		cover_img = null;
		img_help = null;
		img_about = null;
	}

	/**
	 * Only the help, about and item list pages have key logic here; the settings and high score
	 * pages are driven by taps in pointerPressed.
	 */
	private static void doMainMenu() {
        switch (cur_inMMState) {
        case MM_HELP: {
            if (Key.isKeyPressed(8192)) {
                cur_inMMState = MM_NONE;
                break;
            }
            logicShowHelp();
            break;
        }
        case MM_ABOUT:
        case MM_TUIJIAN: {
            if (Key.isKeyPressed(8192)) {
                cur_inMMState = MM_NONE;
            }
            break;
        }
        //新游戏
        case 0: {
        	// Mask 20608 confirms the highlighted item through confirmMenu.
        	if (Key.isKeyPressed(20608)) {
                     confirmMenu();
            }
            break;
        }
        default:
            break;
        }
	}

	/**
	 * Draws the main menu sub-page named by cur_inMMState.
	 */
	private static void drawMainMenu(Graphics g) {

		// While a slide animation runs, nothing else is drawn; after MaxSwapT frames the fade to
		// srcMMstate is requested.
		if (isStateSwap) {
                    curSwapT++;
                    UIdata.drawSLAni(g, curfromID, curblockID);
                    if (curSwapT < MaxSwapT)return;
                    isStateSwap = false;
                    curSwapT = 0;
                    GameUI.setAlphaType(srcMMstate, 5);
                }

		switch (cur_inMMState) {
                case MM_NONE: {
                    if(cover_img!=null)
                        g.drawImage(cover_img, 192, 0, Graphics.HCENTER | Graphics.TOP);
                    break;
                }
                case 0: {
                	cls(g, 0);
                    // Draws every block of form 0 except the last, then highlights the selected
                    // item.
                    for(short i = 0; i < UIdata.m_formData[0].length - 1; i++)
                        UIdata.drawBlock(g, (short)0, i);
                    // The sixth item is drawn one block further on, matching the jump in the
                    // pointer loop.
                    if (MM_idx==5) {
                        UIdata.drawSLAni(g, (short) 0, MM_idx + 3 + 1);
                    }
                    else
                        UIdata.drawSLAni(g, (short) 0, MM_idx + 3);
                    UIdata.drawSLAni(g, (short) 0, 8);
                    /**提示文本**/
                    AndroidFont.paint.setTextSize(18);
                    // The hint uses an 18-pixel font, and FONT_W is set back to 14 after it is
                    // drawn.
                    FontDrawer.FONT_W = 18;
                    g.setColor(0xffffff);
                    g.drawString("提示：",20,460,Graphics.LEFT | Graphics.TOP);
                    Tools.drawBlockString(g, tips[curTipID],(short)4, blocktip, 0xffffff);
                    AndroidFont.paint.setTextSize(14);
                    FontDrawer.FONT_W = 14;
                    break;
                }
                case MM_HIGHTSCORE: {
                    drawHightScore(g);
                    break;
                }
                case MM_SET: {
                    drawOption(g);
                    break;
                }
                case MM_HELP: {
                    drawShowHelp(g);
                    break;
                }
                case MM_ABOUT:
                case MM_TUIJIAN: {
                	drawAbout(g);
                	// The about page shows block 12; the more-games page shows blocks 13 and 14,
                	// and 14 is the one that opens the download link.
                	if(isAbout)
						UIdata.drawSLAni(g, (short) 8, 12);
                	else
                	{
                		UIdata.drawSLAni(g, (short) 8, 13);
						UIdata.drawSLAni(g, (short) 8, 14);
                	}
                    break;
                }

                default: {
                    break;
                }
			}
	}
	private static void drawAbout(Graphics g) {
		cls(g, 0);
		UIdata.drawFrame(g, (short) 8);
		// Loaded lazily the first time the page is drawn and released by exitMainMenu.
		if(img_about == null){
			img_about = Tools.loadImage("about");
		}
			UIdata.drawSLAni(g, (short) 8, 6);
                                                        
	 }
	private static void drawOption(Graphics g) {
		GameUI.drawForm_muisc(g);
	}
	
	/**
	 * Also drives purchase timing: after isTypejoy or isFree is set, ten draws pass before the
	 * charge or the offers wall starts.
	 */
	private static void drawPay(Graphics g) {

		cls(g, 0);
        if (typeJoyMoeny==0)
			Tools.drawVScrollString(
					g,
					"开始游戏需要一个硬币，您当前的硬币数为0。",
					(short) 20,
					new short[] { 20, 125, 200, 100 }, -1, 0xffffff);
		else
			Tools.drawVScrollString(
					g,
					"您目前剩余"+typeJoyMoeny+"个硬币，请选择获得硬币的方式",
					(short) 20,
					new short[] { 20, 125, 200, 100 }, -1, 0xffffff);
		Tools.drawImageNumber(g,
				new StringBuilder(String.valueOf(typeJoyMoeny)).toString(),
				new short[] { 50, 12, 120, 20 }, 3, (byte) 4);
		if(isTypejoy) {
			payTime++;
			int i=payTime%2;
			if(payTime>=10) {
				payTime=0;
				isTypejoy=false;
				lt.startCharge();
				MessageQQ.saveMessageData();
			}
		}
		if(isFree) {
			payTime++;
			int i=payTime%2;
			if(payTime==10) {
				payTime=0;
				isFree=false;
				YCCharge.showOffersWall();
			}
		}
	}
	
	/**
	 * Selection sort in descending order of score that swaps sID in step. {500, 900, 700} becomes
	 * {900, 700, 500}; equal scores have no fixed order.
	 */
	public static void sortScore(int[] scores, int[] sID){
		int temp;
		int bigIndex;
		for (int i = 0; i < scores.length - 1; i++) {
			bigIndex = i;
			for (int j = i + 1; j < scores.length; j++) {
				if (scores[bigIndex] < scores[j]) {
					bigIndex = j;
				}
			}
			if (bigIndex != i) {
				temp = scores[i];
				scores[i] = scores[bigIndex];
				scores[bigIndex]= temp;
				
				temp = sID[i];
				sID[i] = sID[bigIndex];
				sID[bigIndex] = temp;
			}
		}
	}
	
	/**
	 * Assumes sceneScore is already in descending order; inserts before the first strictly lower
	 * score, shifts later rows down and drops the last one. With all eight scores at 1000, 1500
	 * goes to row 0 and a score of 1000 is not inserted.
	 */
	public static void insertScore(int score, int sId){
		for(int i = 0; i < sceneScore.length; i++){
			if(sceneScore[i] < score){
				for(int pos = sceneScore.length - 1; pos > i; pos--){
					sceneScore[pos] = sceneScore[pos - 1];
					sceneID[pos] = sceneID[pos - 1];
				}
				sceneScore[i] = score;
				sceneID[i] = sId;
				return ;
			}
		}
	}
	
	/**
	 * Each row draws its level icon at the centre of block i + 12, advances that row's own
	 * controller and prints the score in block i + 20.
	 */
	private static void drawHightScore(Graphics g) {
		UIdata.drawFrame(g, (short) 3);
		for(int i = 0; i < MAXSCORECOUNT; i++){
			aniUI_x = UIdata.getBlockCenterX(3, i + 12);
			aniUI_y = UIdata.getBlockCenterY(3, i + 12);
			Res.animations[CGame.UI_ANIMATION_IDSMALL].drawFrame(g, CGame.startActionID  + sceneID[i], CGame.aniUIasc[i][0], aniUI_x, aniUI_y,
					false);
			Res.animations[CGame.UI_ANIMATION_IDSMALL].updateActionSquenceController(
					(short) (CGame.startActionID + sceneID[i]), CGame.aniUIasc[i]);
			Tools.drawImageNumber(g, new StringBuilder(String.valueOf(sceneScore[i])).toString(),
					UIdata.getBlock(3, i + 20), 3, (byte)1);
		}
	}

	
	public static final byte TIP_SURE_NEW_GAME = 1;
	/**
	 * Acts on the highlighted MM_idx: new game goes to UI state 1, other items fade to their
	 * sub-page.
	 */
	public static void confirmMenu() {
		switch (MM_idx) {
		//进入游戏
                case MM_NEW_GAME: {
					isNewGame = true;
                    GameUI.setAlphaType(GST_GAME_UI, 4);
                    GameUI.setUIState(1);
                    break;
                }
                //排行榜
                case MM_HIGHTSCORE: {
                	// The board is sorted only when opened, so insertScore may see rows in stored
                	// order.
                	sortScore(sceneScore, sceneID);
                    GameUI.setAlphaType(MM_HIGHTSCORE, 5);
                    break;
                }
                //设置
                case MM_SET: {
                	// Preselects the option matching the current music setting: 0 on, 1 off.
                	tempIdx = SoundPlayer.isMusicOn ? (byte)0 : (byte)1;
                    GameUI.setAlphaType(MM_SET, 5);
                    break;
                }
				//帮助
                case MM_HELP: {
                    GameUI.setAlphaType(MM_HELP, 5);
                    break;
                }
				//关于
				case MM_ABOUT:
				case MM_TUIJIAN:{
					GameUI.setAlphaType(MM_ABOUT, 5);
					break;
                }
		default:
			break;
		}
	}
	public static void initShowHelp() {
		tempBlock[2] = 288;
		tempBlock[3] = 320;
		// Subtraction binds before the shift, so the 288x320 block is centred: (384 - 288) >> 1 =
		// 48 and (640 - 320) >> 1 = 160.
		tempBlock[0] = (short) (384 - tempBlock[2] >> 1);
		tempBlock[1] = (short) (640 - tempBlock[3] >> 1);
		Tools.initDrawText(GameInfo.str_help, tempBlock);
	}
	/**
	 * Pages are changed here without bounds; the help drawing code is left to clamp them.
	 */
	public static void logicShowHelp() {
		if (Key.isKeyPressed(4)) {
			Tools.curPage--;
		}
		if (Key.isKeyPressed(8)) {
			Tools.curPage++;
		}
	}
	public static void drawShowHelp(Graphics g){
		GameUI.drawForm_bangzhu(g);
	}

	/**
	 * The close transition is driven by timer_counter, which setState has just reset.
	 */
	public static void initSceneClose() {
		timer_counter = 0;
	}

	public static void exitSceneClose() {
	}

	public static void doSceneClose() {
	}

	public static void drawSceneClose(Graphics g) {
		// Frame 1 draws the level once and prepares the fade image; even frames up to 6 darken it;
		// from frame 8 on the screen is black and the common load to new_level starts.
		if (timer_counter == 1) {
			drawLevel(g);
			Tools.setTransImg((byte) 2, SOC_LAYER_MAX);
		} else if (timer_counter >= 8) {
			cls(g, 0);
			initCommonLoad(new_level, new_x, new_y, new_dir, true);
		} else if (timer_counter % 2 == 0) {
			Tools.fillScrennTransImg(g);
		}
	}
	
	/********************load start**************************/
	private static short loadingPro;

	/**
	 * hasShowBuyGame is cleared so the purchase tip can appear once on the next pass-level screen.
	 */
	private static void initGameLoad() {
		loadingPro = 0;
		SoundPlayer.stopMusic();
		hasShowBuyGame = false;
		createLoadThread();
	}
	private static void createLoadThread() {
		// Set to -1 so the first pre-increment in loadLevel reads mask entry 0.
		CGame.tempIdx = -1;
		new Thread() {
			@Override
			public void run() {
				try {
					// Steps until progress reaches 100; an exception ends the thread and progress
					// stays at the step that failed.
					while (CGame.loadingPro < LOAD_OK) {
						CGame.loadLevel();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}.start();
	}
	private static void exitGameLoad() {
		
	}
	
	
	/**
	 * Waits for 101, which only drawGameLoad sets after the completion animation, so the level
	 * always starts after it.
	 */
	private static void doGameLoad() {
		if (loadingPro >= LOAD_OK + 1) {
			doAfterLoadLevel(); //游戏开始后初始化数据
		}
	}
	private static void drawGameLoad(Graphics g) {
		cls(g, 0);
		// Progress above 100 is never seen here, since doGameLoad changes state as soon as it
		// reads 101.
		if (loadingPro > 100)
			loadingPro = 100;
			FontDrawer.drawString(g, "载入中", (384 - FontDrawer.FONT_W_H * 7), 640, 40, 0xffffff);
			// Draws loadingPro % 4 dots, so the dots cycle from zero to three.
			for(int i = 0; i < loadingPro % 4;i++){
			FontDrawer.drawString(g, ".",(384 - FontDrawer.FONT_W_H * 7) + i*6, 640, 36, 0xffffff);
			}
			FontDrawer.drawString(g, String.valueOf(loadingPro) + "%", 384, 640, 40, 0xffffff);
				if (loadingPro < LOAD_OK) {
		UIdata.drawSLAni(g, (short) 11, 3);
			}
			else {
					 UIdata.drawSLAni(g, (short) 11, 4,loadani);
				// 加载动画播放完毕后进入游戏
				if(loadani[0]==0&&loadani[1]==0){
                                   
			// Marks the load as fully finished for doGameLoad.
			loadingPro = LOAD_OK + 1;
                                   
				}
	    }
	}
	/********************load end**************************/
		
	/********************GST_GAME_RUN start**************************/
	private static void initGameRun() {

		// Clears every key except code 15 when play starts, and again when it stops.
		Key.initKeyExceptKeyCode(15);
		GameUI.setAlphaType(-1, 3);
	}
	private static void exitGameRun() {
		GameUI.operateTipsIdx = -1;
		Key.initKeyExceptKeyCode(15);
	}
	/**
	 * One play frame: level-pass countdown, rebuild of the object tables, timed hero items, then
	 * either only the hero or the full object, bullet and camera logic.
	 */
	private static void doGameRun() {
		
		// When the pass delay runs out, isOnlyPlaneFly stops touch control.
		if (isLevelPass == true){ 
			if(levelPasstime > 0){	
				levelPasstime --;		
			}else{
				isLevelPass =false;
				isOnlyPlaneFly = true;
			}
		}
		// The tables are rebuilt before any logic, so objects created last frame act this frame.
		updateObjDynamicTable();
		//时间道具逻辑
		if(XHero.useBreak){
			// The counter is compared before it is incremented, so with breakTime 3 the effect
			// clears on the fifth frame (comparisons 0 to 4).
			if(breakTime++ > XHero.breakTime){
				XHero.useBreak = false;
				breakTime = 0;
			}
		}
		if(XHero.useInvincible){
			if(invincibleTime++ > XHero.invinciblerTime){
				invincibleTime = 0;
				XHero.useInvincible	= false;
			}
		}
		// A clear item fires one bullet group, entry [15][0][0] of CFlyerData.flyBulletGroup, from
		// the hero, then resets the flag.
		if(XHero.useClear){
			XParticle.creatParticle(curHero, CFlyerData.flyBulletGroup[15][0][0], true);       
			XHero.useClear = false;
		}
		// Only the hero's animation and skill state run; enemies, bullets and the camera stay
		// frozen.
		if( bGamePauseOnlyLogicHero == true)
		{
			curHero.updateAnimation();
			curHero.doStateSkill();
			
		}else
		{
			updateObjectLogic();
		// 更新子弹
		logicParticle();
		// 逻辑镜头
		logicCamera();

			// Hero state 1 blocks the menu key and the score roll.
			if(curHero.cur_state != 1){
				if (Key.isKeyPressed(8192)) {
					GameUI.setAlphaType(GST_GAME_UI, 4);
					GameUI.setUIState(5);
				}
				// Pending score moves into score by an eighth per frame while more than 8 remain,
				// then one point per frame: 100 moves 12 and leaves 88.
				if(curHero.remainScore > 0){
					if(curHero.remainScore > 8){
						int step = curHero.remainScore >> 3;
						curHero.remainScore -= step;
						curHero.score += step;
					}else{
						curHero.remainScore--;
						curHero.score++;
					}
				}
			}
	}
	}
	private static void drawGameRun(Graphics g) {
		drawLevel(g);
		GameUI.drawOperateTips(g);
	}
	private void do_SMS() {
		MessageQQ.logic_Msg();
	}
	private void draw_SMS(Graphics g) {
		MessageQQ.draw_Msg(g);
	}
	/********************GST_GAME_RUN end**************************/
	/**
	 * 通关状态
	 */
	private static void initGamePass() {
		// Images for the game-pass screen, released by exitGamePass.
		img_pass = Tools.loadImage("pass");
		img_back = Tools.loadImage("back");
	}
	private static void exitGamePass() {
		img_pass = null;
		img_back = null;
	}
	/**
	 * Any key returns to the main menu.
	 */
	private static void doGamePass() {
		if (Key.isAnyKeyPressed()) {
			setState(GST_MAIN_MENU);
		}
	}
	private static void drawGamePass(Graphics g){
		cls(g, 0);
		if (img_pass != null) {
			g.drawImage(img_pass, 192, 320, Graphics.HCENTER
					| Graphics.VCENTER);
		}
		if (img_back != null) {
			g.drawImage(img_back, 384, 640, Graphics.RIGHT
					| Graphics.BOTTOM);
		}
	}
	
	
	/**
	 * 对话状态
	 *  
	 */
	private static void initScriptDialog() {
		// Loads the speaker, text and markup for dlgTextID from the level script; the page window
		// starts as the whole text and drawDlgText narrows it.
		objCurrentSaying = getObject(dlgActorID);
		// 处理对话框内容
		dlgShowText = script.dailogLevelText[dlgTextID];
		// Sign info is indexed by the same dlgTextID as the text.
		dlgSignInfo = script.dailogLevelSignInfo[dlgTextID];
		signCount =dlgSignInfo.length / DLG_SIGN_INFO_LENGTH;

		curStartIndex = 0;
		curEndIndex = dlgShowText.length();
		startTextColor = 0xffffff;
		showTimer = 0;
		// Both types start typing from zero characters; the force type also fixes the dialog
		// position.
		switch (dlgType) {
		case DLG_TYPE_COMMON: {
            curShowFontNum = 0;
			dlgBlock = null;
			break;
		}
		case DLG_TYPE_FORCE: {
			dlgShowPos = DLG_SP_FORCE;
			 dlgBlock = null;
             curShowFontNum = 0;
                break;
            }
		default:
			break;
		}
		GameUI.initDrawDialog(dlgShowPos);
	}
	/**
	 * Resets the window opening step so the next dialog animates open again.
	 */
	private static void exitScriptDialog() {
		objCurrentSaying = null;
		dlgShowText = null;
		signCount = 0;
		dlgSignInfo = null;
		Tools.OPEN_STEP = 1;
		bDialogBlockOpened = false;
	}
	/** 对话状态控制*/
	private static void doScriptDialog() {
		// The world keeps moving under the dialog, with the same object, bullet and camera updates
		// as play.
		updateObjDynamicTable();
		updateObjectLogic();
		logicParticle();
		logicCamera();
		// Dialog logic waits until the window has opened.
		if (bDialogBlockOpened) {
        	switch (dlgType) {
				// The common type has an empty case and falls through to the force type's logic.
				case DLG_TYPE_COMMON: {
				}
            case DLG_TYPE_FORCE: {
            	// After a page is fully typed, waits DEF_SHOWTIPS_TIMER frames, then shows the
            	// next page or returns to the script.
            	if (showTimer >= DEF_SHOWTIPS_TIMER) { // 停顿时间控制
                    showTimer = 0;
                    curShowFontNum = 0; // 停顿足够显示下个对话
                    if (curEndIndex != dlgShowText.length()) { // 当前对话框是否未显示完成
                        curStartIndex =curEndIndex; // 如未完成继续下一排文字的显示
                        curEndIndex = dlgShowText.length();
                        startTextColor = endTextColor;
                    } else {
                        setState (GST_SCRIPT_RUN); // 当前对话已显示完，关闭对话并回到脚本状态
                    }
                } else if (curShowFontNum < curEndIndex) { // 文字还未完成显示状态
                	// One more character every other frame.
                	if ((timer_counter & 1) == 0)
                    	curShowFontNum++; // 文字继续逐个显示
                } else {
                    showTimer++;
                }
                break;
            }
            default:
                break;
        }
    }
}

    /**
     * Draws the level, then the dialog window, and the text only once the window is open.
     */
    private static void drawScriptDialog(Graphics g) {
    	drawLevel(g);
    	// The common type falls through, so both types draw the same way.
    	switch (dlgType) {
    		case DLG_TYPE_COMMON: {
            }
            case DLG_TYPE_FORCE: {
            	dlgBlock = GameUI.drawDialog(g, dlgShowPos);
            	if (bDialogBlockOpened && dlgBlock != null) {
                    drawDlgText(g, DLG_ROWS, dlgBlock);
                }
                break;
            }
            default:{
            	break;
            }
    	}
    }
    /**
     * 显示对话文本
     * 
     * @param g Graphics
     * @param numRow int 显示行数
     * @param block short[]
     */
    private static void drawDlgText(Graphics g, int numRow, short[] block) {
        // Walks the characters from curStartIndex through curStartIndex + curShowFontNum, applying
        // every sign at each position and wrapping lines. When text overflows numRow rows,
        // curEndIndex is moved to that character, which is where doScriptDialog starts the next
        // page.
        int x = block[0];
        // The first line starts DEF_DLG_LINE_OFFSET pixels down so the font sits in the middle of
        // an 18-pixel line.
        int y = block[1] + DEF_DLG_LINE_OFFSET;

        int curLine = 0;
        byte faceIdx =0;
        g.setColor (startTextColor);
        // The bound is inclusive, so the character after the typed count is also processed.
        for (int i = curStartIndex; i <= curStartIndex + curShowFontNum; i++) {
    		boolean bNewLine = false;
    		int signPos = 0;
    		// Every triple is scanned again for each character, so signs on the same position are
    		// applied in stored order.
    		for (int j = 0; j < signCount && faceIdx <=curFaceNum; j++) {
                if (i == dlgSignInfo[signPos + DLG_SIGN_INFO_INDEX_POS]) {
                        switch (dlgSignInfo[signPos + DLG_SIGN_INFO_INDEX_TYPE]) {
                        case SIGN_NEW_LINE:
                        bNewLine = true;
                        break;
                        case SIGN_SMILE: {
                            byte faceId = (byte) (dlgSignInfo[signPos
                                    + DLG_SIGN_INFO_INDEX_VALUE] - 1);
                                    // A face that would cross the box's right edge, less 2 pixels
                                    // of margin, starts a new line first.
                                    if (x + DEF_SYS_FACE_SIZE > block[0] + block[2] - 2) {
                                        curLine++;
                                        x = block[0] + 2;
                                        y += FontDrawer.FONT_H + 4;
                                        if (curLine >= numRow) {
                                            // This break only leaves the switch; the row limit is
                                            // enforced again by the character check below.
                                            curEndIndex = i;
                                            break;
                                        }
                                }
                                // Each face drawn on the page uses the next entry of
                                // systemFaceAniAsc.
                                byte nextFaceIdx=(byte)(faceIdx+1);
                                drawPublicSystemFace(g, faceId, (short) x, (short) y,faceIdx);
                                x +=DEF_SYS_FACE_SIZE;
                                faceIdx =nextFaceIdx;
                                break;
                        }
                        case SIGN_CSS: {
                        // The sign value is an index into Tools.CSS_COLOR_TABLE.
                        int cssID = dlgSignInfo[signPos + DLG_SIGN_INFO_INDEX_VALUE];
                        g.setColor(Tools.CSS_COLOR_TABLE[cssID]);
                        break;
                        }
                        case SIGN_CSS_DEFAULT: {
                        	g.setColor(0xffffff);
                        	break;
                        }
                        default: {
                        	System.out.println ("matchDialogSign():no match the dialog text sign = " +dlgSignInfo[signPos + DLG_SIGN_INFO_INDEX_TYPE]);
                        	break;
                        }
                    }
                }
                signPos += DLG_SIGN_INFO_LENGTH;
            }

    		// Characters at or past curEndIndex are not drawn, which hides text that belongs to
    		// the next page.
    		if (i < curEndIndex) {
    			char ch = dlgShowText.charAt(i);
    			// Wraps on a new-line sign or when the character would pass the right edge of the
    			// box.
    			if (bNewLine || FontDrawer.charWidth(ch) + x > block[0] + block[2]) { // 文字自动转行
                    curLine++;
                    x = block[0];
                    y +=DEF_DLG_LINE_HEIGHT;
                    if (curLine >= numRow) {
                        // The page ends before this character, and continue skips drawing it.
                        curEndIndex = i;
                        continue;
                    }
                }
                FontDrawer.drawString(g, String.valueOf(ch), x, y, Graphics.TOP | Graphics.LEFT, g.getColor());
                // Characters below 0x7f advance by the half width and all others by the full
                // width.
                x +=(ch < '\u007f' ? FontDrawer.FONT_W_H : FontDrawer.FONT_W);

                // Reaching the last character restores the full length, which doScriptDialog reads
                // as the whole text having been shown.
                if (i == dlgShowText.length() - 1){
                     curEndIndex =dlgShowText.length();
                }
            }
        }
        // The colour in effect at the end of the page carries over to the next one.
        endTextColor = g.getColor ();
    }
    /**
     * 得到指定的ActorID对应的物体对象
     * 
     * @param actorID int
     * @return XObject
     */
    public static final XObject getObject(int actorID) {
    	// A negative id returns null without logging; an id past the table or an empty slot
    	// returns null and logs an error.
    	if (actorID < 0) {
    		return null;
    	}
    	XObject obj = null;
    	if (actorID < objList.length)
    		obj = objList[actorID];
        if (obj == null) {
        	dDebug.error("runScript()->getObject(): 角色没有创建,请检测是否为全局激活！actorID=" + actorID);
        }
        return obj;
    }
    /**
	 * 分步加载关卡资源（精灵、脚本、地图）
	 * @throws Exception
	 */
	private static int loadLevel() throws Exception {
		// One step per call, and the return value is the step just done. Step 0 releases the old
		// level; steps 5 to 90 load one animation each; 91 loads the hero and transmitter
		// animations; 95 creates and loads the script; 96 loads the scene; 99 initialises it.
		if (loadingPro == 0) {
			releaseResource(curLevelID); // 清空上个场景的数据
                         System.gc();
		} else if (loadingPro >= 5 && loadingPro <= 90) {
			// With a mask of 10 ids, steps 5 to 14 load them and step 15 jumps to 90, so progress
			// reaches 91 next; masks of more than 86 ids stay at step 90 until done.
			if((++tempIdx)<Res.animationMasks[curLevelID].length)
			{
				short aniID =  Res.animationMasks[curLevelID][tempIdx];
				// 英雄精灵为全局资源，不重复加载
				if(aniID!=herosAnimaionID[0] && aniID!= herosAnimaionID[1] && aniID!= herosAnimaionID[2]){
					// Plane animations are resident, so they are skipped and the step still
					// advances.
					Res.loadAni(aniID);
					// Holding step 90 at 89 means the increment below returns to 90, so the loader
					// stays there until the mask is used up.
					loadingPro = (loadingPro == 90 ? (short) 89 : loadingPro);
				}
			}
			else
			   loadingPro = 90;
		}else if (loadingPro == 91) {
			// curHero.transmitter must be set whenever a hero exists, since its animation is
			// loaded unconditionally here.
			if (CGame.curHero != null) {
			Res.loadAni(curHero.aniID);
			Res.loadAni(CGame.curHero.transmitter.aniID);
		}
                }else if(loadingPro == 95){
                	SoundPlayer.playEffect(SoundPlayer.LOADING);
                	script = new Script();
			script.loadScript(CGame.curLevelID);
                }else if(loadingPro == 96){
                	 //加载地图
			curScene = Scene.loadScene(CGame.curLevelID);
		}else if (loadingPro == 99) {
			
			curScene.init();
		}

                System.gc();  
                // Steps with no work (1 to 4, 92 to 94, 97 and 98) only advance the counter.
                return loadingPro++;
	}
        /**
         * Two passes: kept animations record the MLG data they use in mlgReleaseFlag, other
         * animations are destroyed; then every MLG not recorded is destroyed, so MLG data still
         * used by a kept animation survives.
         */
        private static final void releaseAniRes(long[] aniSaveFlag){
        	//释放不要的Ani以及不要的MLG数据
		long[] mlgReleaseFlag = new long[Res.aniMLGCount / 64 + 1];
		int i;
		// Bit i % 64 of word i / 64 decides whether animation i is kept.
		for (i = 0; i < Res.animationCount; i++) {
			if ((aniSaveFlag[i / 64] & (1L << (i % 64))) != 0) {
				if (Res.animations[i] != null) {
					//ani需要保存，则把action中的mlg收集起来，用于保存
					Res.animations[i].getMLGFlag(mlgReleaseFlag);
				}
			} else {
				if (Res.animations[i] != null) {
					//ani不需要保存，直接删除
					Res.animations[i].destroy();
					Res.animations[i] = null;
				}
			}
		}
		//释放mlg
		for (i = 0; i < Res.aniMLGCount; i++) {
			if (Res.aniMLGs[i] == null) {
				continue;
			}
			//如果mlg不需要保存，直接删除
			if ((mlgReleaseFlag[i / 64] & (1L << (i % 64))) == 0) {
				// Reached only for MLG data that no kept animation marked.
				Res.aniMLGs[i].destroy();
				Res.aniMLGs[i] = null;
			}
		}
        }
	/**
	 * 清理上个场景相关数据
	 * @param newLevel int
	 */
	private static void releaseResource(int newLevel) {
		// Keeps the animations the new level lists plus the resident ones, so an animation shared
		// by both levels stays loaded through the change.
		long[] aniSaveFlag = new long[Res.animationCount / 64 + 1];
		int aniID;
		for (int i = Res.animationMasks[newLevel].length - 1; i >= 0; i--) {
			aniID = Res.animationMasks[newLevel][i];
			aniSaveFlag[aniID / 64] |= (1L << (aniID % 64));
		}
		// The same resident set that destoryGameRun keeps when bReleaseGlobalRes is false.
		aniSaveFlag[0] |= (1L << UI_ANIMATION_ID);
		aniSaveFlag[0] |= (1L << UI_ANIMATION_IDSMALL);
		aniSaveFlag[Res.systemFaceAniID / 64] |= (1L << (Res.systemFaceAniID % 64));
		aniSaveFlag[Res.dialogHeadAniID / 64] |= (1L << (Res.dialogHeadAniID % 64));
		aniSaveFlag[Res.goodsIconAniID / 64] |= (1L << (Res.goodsIconAniID % 64));
		aniSaveFlag[Res.effectAniID / 64] |= (1L << (Res.effectAniID % 64));
		for (byte i = 0; i < herosAnimaionID.length; i++) {
			aniSaveFlag[herosAnimaionID[i] / 64] |= (1L << (herosAnimaionID[i] % 64));
		}

		releaseAniRes(aniSaveFlag);

		// Drops the old level's script data and resets the running script so nothing continues
		// into the new level.
		script.scriptLevelConditions = null;
		script.scriptLevelConducts = null;
		script.dailogLevelText = null;
		if (script.objScriptRun != null) {
			// Flag 2048 is cleared on the object the script was running on before the reference is
			// dropped.
			script.objScriptRun.clearFlag(2048);
			script.objScriptRun = null;
		}
		Script.conduct = 0;
		Script.conductIndex = 0;
		Script.conductCount = 0;
		script.curScriptConduct = null;
		// Updates in the new level start from the first object.
		breakLogicID = -1;
	}
	/**
	 * 镜头跟随对象
	 * 
	 * @param obj XObject
	 */
	public static void setCameraFollowBy(final XObject obj) {
		// obj must not be null, since its p_y is read below; changing the target forces a full map
		// redraw.
		if (obj != null && obj != objCameraFollowedBy) {
			Map.redrawMap();
		}
		objCameraFollowedBy = obj;

		// The hero is placed lower than other targets: camera_y = p_y - 160 - 320, putting the
		// hero 480 pixels down the 640-pixel view, while others are centred.
		if(obj instanceof XHero){
		setCameraCenter(obj.p_y - 160);
	}else{
		setCameraCenter(obj.p_y);
	}
	}

        public static void logicCamera() {
                // camera_y changes by camera_vy each frame; the boxes are recomputed right after.
                camera_y += camera_vy; 
		addjustCameraBox();
		    
	}

	// 设置镜头瞄准此点
	private static void setCameraCenter(int center_y) {
		// Puts center_y in the middle of the 640-pixel view.
		camera_y = center_y - 320;
		addjustCameraBox();
	}
    /**
     * Recomputes camera_x and the view and activation boxes from camera_y; in scenes with
     * sceneFlag 0 or 1 it also wraps the view from the top of one vertical strip to the bottom of
     * the next.
     */
    private static void addjustCameraBox() {
    	
        if(CGame.curScene.sceneFlag == 0){
                int dis;
                // When the top reaches 0 and fewer than 2 wraps happened, the view jumps to the
                // map bottom and 608 pixels right. With map height 4000, camera_y -2 and hero p_y
                // 400: dis is 402, camera_y becomes 3360, the hero moves to y 3762, x + 608, and
                // cameraOffset_X goes from 128 to 736.
                if (camera_y <= 0 && Offset_count < 2) {
                    dis=curHero.p_y-camera_y;
                    cameraOffset_X += 608;
                    Offset_count++;
                    camera_y = CGame.curScene.map.height - 640;
                    // Hero and wingman move by the same amount, so they keep their place on screen
                    // through the jump.
                    curHero.p_x += 608;
                    curHero.p_y =(short) (camera_y+dis);
                    if(curHero.wm!=null){
                    curHero.wm.p_x += 608; 
                    curHero.wm.p_y =  (short) (camera_y + dis);
                    }
            }
                // The + 192 - 192 cancels, so camera_x equals cameraOffset_X.
                camera_x = cameraOffset_X + 192 - 192;
                camera_mid_x = camera_x + 192;
		mid_active_yu = camera_y + 160;
		mid_active_yd = camera_y + 320;
		// Edges are stored as left, top, right, bottom, with right and bottom one screen past left
		// and top.
		cameraBox[0] = (short) camera_x;
		cameraBox[1] = (short) camera_y;
		cameraBox[2] = (short) (camera_x + 384);
		cameraBox[3] = (short) (camera_y + 640);

		// Objects are considered from one full screen left, above, right and below the view.
		cameraActiveBox[0] = (short)(camera_x - 384);
		cameraActiveBox[1] = (short)(camera_y - 640);
		cameraActiveBox[2] = (short)(camera_x + 384);
		cameraActiveBox[3] = (short)(camera_y + 640);
		}else if(CGame.curScene.sceneFlag == 1){
                int dis;
                // sceneFlag 1 wraps at camera_y 512 and allows three wraps; the wingman is not
                // moved in this case.
                if (camera_y <= 512 && Offset_count < 3) {
                     dis=curHero.p_y-camera_y;
                    cameraOffset_X += 608;
                    Offset_count++;
                    camera_y =CGame.curScene.map.height - 640;
                    curHero.p_x += 608;
                    curHero.p_y =(short) (camera_y+dis);
            }
                camera_x = cameraOffset_X + 192 - 192;
                camera_mid_x = camera_x + 192;
		mid_active_yu = camera_y + 160;
		mid_active_yd = camera_y + 320;
		cameraBox[0] = (short) camera_x;
		cameraBox[1] = (short) camera_y;
		cameraBox[2] = (short) (camera_x +384);
		cameraBox[3] = (short) (camera_y + 640);

		cameraActiveBox[0] = (short)(camera_x - 384);
		cameraActiveBox[1] = (short)(camera_y - 640);
		cameraActiveBox[2] = (short)(camera_x + 384);
		cameraActiveBox[3] = (short)(camera_y + 640);
		}else{
			// Other scenes keep camera_x as it is and use a margin of 192 pixels to the sides and
			// 320 above and below.
			mid_active_yu = camera_y + 160;
			mid_active_yd = camera_y + 320;
			cameraBox[0] = camera_x;
			cameraBox[1] = camera_y;
			cameraBox[2] = camera_x + 384;
			cameraBox[3] = camera_y + 640;
			cameraActiveBox[0] = cameraBox[0] - 6*32;
			cameraActiveBox[1] = cameraBox[1] - 10*32;
			cameraActiveBox[2] = cameraBox[2] +6*32;
			cameraActiveBox[3] = cameraBox[3] + 10*32;
		}
    }
	/**
	 * 得到指定的字符串的引用
	 * 
	 * @param stringID int
	 * @return String
	 */
	public static String getGameString(int stringID) {
		// A negative id returns null; other ids index the current scene's string table, so
		// curScene must be loaded.
		if (stringID < 0) {
			return null;
		}
		return curScene.levelStrings[stringID];
	}
	public static short CombineShort(byte a,byte b){
		// b is masked so its sign does not fill the high byte: a 1 and b -1 give 0x01FF = 511,
		// while without the mask the result would be -1.
		return (short)((a << 8) | (b & 0x00FF));
	}
	/**
	 * Calls action and checkInTime on objects in actorShells order that have flag 8.
	 */
	public static void updateObjectLogic() {
		byte startState = gameState;
		// Resumes where the previous call stopped if an object then changed the game state,
		// starting again with that index.
		int i = (breakLogicID >= 0 ? breakLogicID : 0);
		for (; i < pActorShell; i++) {
			XObject obj = objList[actorShells[i]];
			if (obj != null) {
				if (obj.checkFlag(8)) {
					obj.action();
					obj.checkInTime();
					// 状态切换时记录中断位置，下次从此处继续
					if (gameState != startState) {
						// The rest of the list waits for the next call, which happens once the
						// game is back in a state that runs this method.
						breakLogicID = i;
						return;
					}
				}
			}
		}
		// A full pass clears the resume index.
		breakLogicID = -1;
	}
	/*******************************************************************************************************************************************************************
	 * 
	 * 子弹对象链表函数
	 * 
	 ******************************************************************************************************************************************************************/

	public static final int insertParticle(XParticle bullet, int insertEndPos) {
		// Takes the highest free slot at or below insertEndPos: with end 299 and slot 299 taken
		// but 298 free, it returns 298; with no free slot it returns -1.
		for (int i = insertEndPos; i >= 0; i--) {
			if (particles[i] == null) {
				particles[i] = bullet;
				return i;
			}
		}
		return -1;
	}
	
	public static final void removeParticle(final short bulletID) {
		particles[bulletID] = null;
	}
	/**
	 * 清所有子弹链表
	 */
	public static final void clearParticleList() {
		// Clears every slot, hero and enemy ranges alike.
		for (int i = particles.length - 1; i >= 0; i--) {
			particles[i] = null;
		}
	}
	
	/**
	 * 清敌方子弹链表
	 */
	public static final void clearAllEnemyParticleList() {
		// Clears only slots 0 to 299, the range filled by inserts from PARTICLE_OTHER_IDX.
		for (int i = PARTICLE_OTHER_IDX; i >= 0; i--) {
			particles[i] = null;
		}
	}
	
	
	/**
	 * 循环画出子弹
	 * 
	 * @param g Graphics
	 */
	public static final void paintParticle(final Graphics g) {
		// Paints from the highest slot down, so lower slots appear on top.
		for (int i = particles.length - 1; i >= 0; i--) {
				if (particles[i] != null) {
					particles[i].paint(g);
			}
		}
	}
	/**
	 * 子弹逻辑更新
	 */
	public static final void logicParticle() {
		// Runs bullet logic from the highest slot down.
		for (int i = particles.length - 1; i >= 0; i--) {
				if (particles[i] != null) {
					particles[i].logic();
			}
		}
	}
	/**
	 * 在扩展空间中找一个空位
	 * @return short
	 */
	public static final short getExtendActorID() {
		// Searches the extension range from curScene.actorCount to the end of objList; the real
		// limit is the table length, not the MAX_EXTEND_ACTOR value in the message.
		for (short i = curScene.actorCount; i < objList.length; i++) {
			if (objList[i] == null) {
				pExtendActor = i;
				return pExtendActor;
			}
		}
		// -1 tells callers that no extension slot is free.
		dDebug.error("CGame.createObject():扩展对象已超：" + MAX_EXTEND_ACTOR);
		return -1;
	}

	/**
	 * 添加扩展对象
	 * @param ex_obj XObject
	 * @return boolean
	 */
	public final static boolean addExtendAObj2ObjList(XObject ex_obj) {
		// Stores the object in the first free extension slot and gives it that index as actorID;
		// returns false when no slot is free.
		short actorID = getExtendActorID();
		if (actorID == -1) {
			return false;
		} else {
			objList[actorID] = ex_obj;
			ex_obj.actorID = actorID;
		}
		return true;
	}

	/**
	 * 动态扩展空间精灵, 创建一个基于模板的精灵实例.
	 * @param templet_obj XObject  模板精灵对象
	 * @param x short 创建位置
	 * @param y short 创建位置
	 * @param dir byte   朝向数据
	 * @return XObject
	 */
	public final static XObject createObject(XObject templet_obj, short x, short y, byte dir) {
		// A missing template or a full table both return null.
		short actorID = CGame.getExtendActorID();
		if (actorID == -1 || templet_obj == null) {
			return null;
		} else {
			// The new object is a copy of the template placed at x, y with direction dir.
			objList[actorID] = XObject.getACopyObj(templet_obj, x, y, dir);
			objList[actorID].actorID = actorID;
			return objList[actorID];
		}
	}

	/**
	 * Picks the object type from the AI id of class classIdx; ids -11 and 0 give null, so callers
	 * must handle a null result.
	 */
	public static final XObject produceActor(int classIdx){
		XObject obj = null;
		int aiID = Res.classAIIDs[classIdx];
		switch (aiID) {
		case -11:
		case 0:
			break;
		case -10:
			obj = new XElement();
			break;
		case 30:
			obj = new XEnemy();
			break;
		case 60:
		case 109:
			obj = new XElement();
			break;
		case 90:
			obj = new XBoss();
			break;
		case 100:
		case 103:
		case 104:
			obj = new XSysObject();
			break;
		default:
			obj = new XObject();
			break;

		}
		return obj;
	}

	/**
	 * 每帧扫描地图上所有精灵,修改动态精灵管理数组
	 * <code>XObject[] objList</code> 的对象最终会分别插入<code>actorShells</code><code>actorDrawlist</code>
	 */
	public static void updateObjDynamicTable() {
		// Rebuilt from scratch every frame: both counts start at 0 and objList is scanned from the
		// highest index down.
		pActorShell = 0;
		pActorDrawlist = 0;
		XObject obj;
		// Scanning downward means objects with higher indices are inserted into the lists first.
		for (int i = objList.length - 1; i >= 0; i--) {
			obj = objList[i];
			if (obj == null) {
				continue;
			}
			//优先处理销毁的对象
			if (obj.checkFlag(128)) {
				//扩展对象直接移除
				if (i >= CGame.curScene.actorCount) {
					// Dead extension objects free their slot; dead scene actors stay in the table
					// but are left out of both lists.
					objList[i] = null;
					continue;
				}
			} else {
				// The AI id decides when an object gets logic and whether it is drawn.
				switch (obj.aiID) {
				// AI 0 always animates and is always in both lists, wherever it is.
				case 0: {
					obj.updateAnimation();
					add2ActorShell(obj);
					add2DrawList(obj);
					break;
				}
				// Enemies and bosses without flag 4096 only get an activation check this frame and
				// are not listed; flag 4 activates them at once.
				case 30:
				case 90: {
					if (!obj.checkFlag(4096)) {
						if (obj.checkFlag(4)) {
							obj.active();
						} else {
							// param[1] picks the activation line, and every case also needs p_x
							// within 308 pixels of camera_mid_x.
							switch (obj.param[1]) {
							case 0:
								if (obj.p_y >= camera_y && obj.p_x < camera_mid_x + 308 && obj.p_x > camera_mid_x - 308) {
									obj.active();
								}
								break;
							case 1:
								if (obj.p_y > mid_active_yu && obj.p_y > mid_active_yd && obj.p_x < camera_mid_x + 308 && obj.p_x > camera_mid_x - 308) {
									obj.active();
								}
								break;
							case 2:
								if (obj.p_y > cameraBox[3] && obj.p_x < camera_mid_x + 308 && obj.p_x > camera_mid_x - 308) {
									obj.active();
								}
								break;
							case 3:
								if (obj.p_y > camera_y + mid_active_W && obj.p_x < camera_mid_x + 308 && obj.p_x > camera_mid_x - 308) {
									obj.active();
								}
								break;
							case 4:
								if (obj.p_y > camera_y + mid_active_W * 2 && obj.p_x < camera_mid_x + 308 && obj.p_x > camera_mid_x - 308) {
									obj.active();
								}
								break;
							case 5:
								if (obj.p_y > camera_y + mid_active_W * 4 && obj.p_x < camera_mid_x + 308 && obj.p_x > camera_mid_x - 308) {
									obj.active();
								}
								break;
							case 6:
								if (obj.p_y > camera_y + mid_active_W * 5 && obj.p_x < camera_mid_x + 308 && obj.p_x > camera_mid_x - 308) {
									obj.active();
								}
								break;
							default:
								break;
							}
						}
						break;
					}
					// Objects with flag 4096 always get logic and are drawn only while their
					// collision box meets the view.
					obj.updateAnimation();
					add2ActorShell(obj);
					if(Tools.isRectIntersect(obj.colBox, cameraBox)){
						add2DrawList(obj);
					}
					break;
				}
				// AI 60 is animated and drawn while its activeBox meets the view; outside it, flag
				// 4 still gives it logic.
				case 60: {
					if (Tools.isRectIntersect(obj.activeBox, cameraBox)) {
						obj.updateAnimation();
						add2ActorShell(obj);
						add2DrawList(obj);
					}else if (obj.checkFlag(4)) {
						add2ActorShell(obj);
					}
					break;
				}
				// AI 100 to 104 get logic but are never drawn here.
				case 100:
				case 101:
				case 102:
				case 103:
				case 104:
				{
					if (obj.checkFlag(4)) {
						add2ActorShell(obj);
					}
					else if(Tools.isRectIntersect(obj.activeBox, cameraBox)){
						add2ActorShell(obj);
					}
					break;
				}
				// AI 109 is activated the first time its collision box meets the view.
				case 109: {
					if (Tools.isRectIntersect(obj.colBox, cameraBox)) {
						if (!obj.checkFlag(4096)) {
							obj.active();
						}
						obj.updateAnimation();
						add2ActorShell(obj);
						add2DrawList(obj);
					} else if (obj.param[2] < 0 || obj.param[1] < 0) {
						// Off screen with a negative param[2] or param[1], the object dies.
						obj.die();
					}
					break;
				}
				// Any other AI is animated and drawn while visible and keeps logic off screen only
				// with flag 4.
				default: {
					if (Tools.isRectIntersect(obj.colBox, cameraBox)) {
						obj.updateAnimation();
						add2ActorShell(obj);
						add2DrawList(obj);
					}
					else if (obj.checkFlag(4)) {
						add2ActorShell(obj);
					}
					break;
				}
				}
			}
		}
        }
        
        /**
         * Objects past the 400-entry capacity get no logic this frame, with a warning.
         */
        private static void add2ActorShell(XObject obj){
		if (pActorShell < actorShells.length) {
			actorShells[pActorShell++] = obj.actorID;
		} else {
			dDebug.warning("WARNNING >> near screen object list is full!");
		}    	
        }
        
        private static void add2DrawList(XObject obj){
    		// Only objects with flag 16 are drawn.
    		if (obj.checkFlag(16)) {
    			if (pActorDrawlist < actorDrawlist.length) {
    				short pos;
    				if (pActorDrawlist > 0) {
    					// Finds the place that keeps the list in descending layerID order.
    					pos = (short) getActorDrawListIndex(obj.layerID, actorDrawlist, pActorDrawlist, obj.actorID);
    					if (pos != pActorDrawlist) {
    						// Moves entries from pos onward one place right to open pos.
    						for (short i = pActorDrawlist; i > pos; i--) {
    							actorDrawlist[i] = actorDrawlist[i - 1];
    						}
    					}
    					actorDrawlist[pos] = obj.actorID;
    					pActorDrawlist++;
    				} else {
    					actorDrawlist[pActorDrawlist++] = obj.actorID;
    				}
    			} else {
    				dDebug.warning("WARNNING >>  actorDrawList is full!");
    			}
    		}
        }
        /**
         * 二分法查找对象所在绘画链表位置
         * @param layerID short
         * @param actorList short[]
         * @param pList short
         * @param actorID short
         * @return int
         */
        public static int getActorDrawListIndex(short layerID, short[] actorList, short pList, short actorID) {
    		// Binary search for the insert position in a list sorted by descending layerID.
    		// Inserting 2 into layers [5, 3, 1]: pos 1 holds 3, 2 is lower and the next layer 1 is
    		// lower still, so pos becomes 2 and the list becomes [5, 3, 2, 1].
    		int start = 0;
    		int end = pList - 1;
    		int pos = -1;
    		while (start <= end) {
    			pos = (start + end) >> 1;
    			// A higher layer belongs before pos, either right here or further left.
    			if (layerID > objList[actorList[pos]].layerID) {
    				if (pos == 0 || layerID < objList[actorList[pos - 1]].layerID) {
    					break;
    				}
    				end = pos - 1;
    			} else {
    				if (layerID < objList[actorList[pos]].layerID) {
    					// At the last entry a lower layer goes after it, which appends: inserting
    					// 0 into [5, 3, 1] returns 3.
    					if (pos == pList - 1 || layerID > objList[actorList[pos + 1]].layerID) {
    						pos++;
    						break;
    					}
    					start = pos + 1;
    				} else {
    					// An equal layer is inserted at the matching entry, ahead of it.
    					break;
    				}
    			}
    		}
    		return pos;
        }
	/**
	 * 画出动态精灵绘画数组
	 * @param g Graphics
	 */
	public static final void paintObject(final Graphics g) {
		// Draws from the end of the sorted list, so higher layers are painted later and appear on
		// top; screen positions are world positions minus the camera.
		XObject obj;
		for (int i =  pActorDrawlist - 1; i >= 0; i--) {
			obj = objList[actorDrawlist[i]];
			if (!(obj instanceof XElement)) {
				obj.paint(g, obj.p_x - camera_x, obj.p_y - camera_y);
			}
		}
		// A second pass paints every XElement above all other objects, whatever their layers.
		for (int i =  pActorDrawlist - 1; i >= 0; i--) {
			obj = objList[actorDrawlist[i]];
			if (obj instanceof XElement) {
				obj.paint(g, obj.p_x - camera_x, obj.p_y - camera_y);
			}
		}
	}

	/**
	 * 设置屏幕效果
	 * 
	 * @param values int[]
	 */
	public final static void addScreenEffect(int[] values) {
		// One effect per type: a new effect of a type already running replaces it, otherwise it
		// takes the first free slot, and with all three in use it is dropped with an error.
		byte idx_pos = -1;
		for (byte i = 0; i < MAX_SE_NUM; i++) {
			if (se_value[i] == null) {
				if (idx_pos < 0) {
					idx_pos = i;
				}
				continue;
			}
			if (se_value[i][SEV_IDX_TYPE] == values[SEV_IDX_TYPE]) {
				se_value[i] = null;
				// The caller's array itself is stored and playScreenEffect changes its counters,
				// so an array should not be reused for another effect.
				se_value[i] = values;
				return;
			}
		}
		if (idx_pos >= 0) {
			se_value[idx_pos] = values;
		} else {
			dDebug.error("屏幕特效已满，最大同时可以共存数量:" + MAX_SE_NUM);
		}
	}
	/**
	 * 清除所有屏幕效果
	 */
	public final static void clearAllScreenEffect() {
		for (byte i = 0; i < MAX_SE_NUM; i++) {
			se_value[i] = null;
		}
	}

	/**
	 * 屏幕效果的运行处理
	 * 
	 * @param g Graphics
	 */
	public final static void playScreenEffect(final Graphics g) {
		
		// After a fade-in ends, the screen is cleared every frame until a fade-out starts.
		if (bInBlackScreen) {
			cls(g, 0x000000);
		}
		
		// Runs once per draw; shake effects move camera_y directly and put it back when they
		// finish.
		for (byte i = 0; i < MAX_SE_NUM; i++) {
			if (se_value[i] == null) {
				continue;
			}
			switch (se_value[i][SEV_IDX_TYPE]) {
			// [1] counts frames, [2] is the step and [3] the total displacement so far.
			case SE_SHAKE_1: {
				if (se_value[i][SEV_IDX_COUNT]-- > 0) {
					// The step always points back toward zero, so with step 4 the displacement
					// goes 4, 0, -4, 0 and repeats.
					if (se_value[i][SEV_IDX_SHAKE_DIS] != 0) {// 不是新添加的效果
						if (se_value[i][SEV_IDX_SHAKE_DIS] > 0) {
							// 向下
							if (se_value[i][SEV_IDX_SHAKE_AMP] > 0)
								se_value[i][SEV_IDX_SHAKE_AMP] = -se_value[i][SEV_IDX_SHAKE_AMP];
						} else {
							// 向上
							if (se_value[i][SEV_IDX_SHAKE_AMP] < 0)
								se_value[i][SEV_IDX_SHAKE_AMP] = -se_value[i][SEV_IDX_SHAKE_AMP];
						}
					}
					camera_y += se_value[i][SEV_IDX_SHAKE_AMP];
					se_value[i][SEV_IDX_SHAKE_DIS] += se_value[i][SEV_IDX_SHAKE_AMP];
				} else {
					// Undoes whatever displacement is left so the camera ends where it started.
					camera_y -= se_value[i][SEV_IDX_SHAKE_DIS];
					se_value[i] = null;
				}
				break;
			}
			// No frame count: the step loses 1 each time the displacement passes back through 0,
			// and the effect ends when it reaches 0. Step 2 gives +1, back to 0, then 0 and the
			// end.
			case SE_SHAKE_2: {
				if (se_value[i][SEV_IDX_SHAKE_AMP] != 0) {
					if (se_value[i][SEV_IDX_SHAKE_DIS] == 0) { // 回到原位时振幅衰减
						if (se_value[i][SEV_IDX_SHAKE_AMP] > 0) {
							se_value[i][SEV_IDX_SHAKE_AMP]--;
						} else {
							se_value[i][SEV_IDX_SHAKE_AMP]++;
						}
					} else
					if (se_value[i][SEV_IDX_SHAKE_DIS] > 0) {
						if (se_value[i][SEV_IDX_SHAKE_AMP] > 0)
							se_value[i][SEV_IDX_SHAKE_AMP] = -se_value[i][SEV_IDX_SHAKE_AMP];
					} else {
						if (se_value[i][SEV_IDX_SHAKE_AMP] < 0)
							se_value[i][SEV_IDX_SHAKE_AMP] = -se_value[i][SEV_IDX_SHAKE_AMP];
					}
					camera_y += se_value[i][SEV_IDX_SHAKE_AMP];
					se_value[i][SEV_IDX_SHAKE_DIS] += se_value[i][SEV_IDX_SHAKE_AMP];
				} else {
					camera_y -= se_value[i][SEV_IDX_SHAKE_DIS];
					se_value[i] = null;
				}
				break;
			}
			// Flashes on odd counts and shows the normal picture on even ones: count 4 flashes at
			// 3, not at 2, flashes at 1 and ends at 0.
			case SE_FLASH_1: {
				se_value[i][SEV_IDX_COUNT]--;
				if ((se_value[i][SEV_IDX_COUNT] & 1) != 0) {
					cls(g, se_value[i][SEV_IDX_FLASH_COLOR1]);
				} else if (se_value[i][SEV_IDX_COUNT] <= 0) {
					se_value[i] = null;
				}
				break;
			}
			// Alternates the first colour on odd counts and the second colour on even counts until
			// the count reaches 0.
			case SE_FLASH_2: {
				se_value[i][SEV_IDX_COUNT]--;
				if ((se_value[i][SEV_IDX_COUNT] & 1) != 0) {
					cls(g, se_value[i][SEV_IDX_FLASH_COLOR1]);
				} else if (se_value[i][SEV_IDX_COUNT] > 0) {
					cls(g, se_value[i][SEV_IDX_FLASH_COLOR2]);
				} else {
					se_value[i] = null;
				}
				break;
			}
			// The count is the overlay's alpha byte and rises by the speed each frame; with speed
			// 15 it passes 0, 15 and up to 240, then at 255 the screen turns fully black and stays
			// black.
			case SE_FADE_I: {
				if(se_value[i][SEV_IDX_COUNT] < 0xff){
					Tools.fillPolygon(g, 0, 0, 384, 640, (se_value[i][SEV_IDX_COUNT] << 24));
					se_value[i][SEV_IDX_COUNT] += se_value[i][SEV_IDX_FADE_SPEED];
				}else{
					cls(g, 0x000000);
					bInBlackScreen = true;
					se_value[i] = null;
				}
				break;
			}
			// Takes the alpha down by the speed each frame and clears the black-screen flag as
			// soon as it starts.
			case SE_FADE_O: {
				if(se_value[i][SEV_IDX_COUNT] > 0){
					bInBlackScreen = false;
					Tools.fillPolygon(g, 0, 0, 384, 640, (se_value[i][SEV_IDX_COUNT] << 24));
					se_value[i][SEV_IDX_COUNT] -= se_value[i][SEV_IDX_FADE_SPEED];
				}else{
					bInBlackScreen = false;
					se_value[i] = null;
				}
				break;
			}
			
			// [2] is the frame total and [1] counts down, giving a red border that grows and then
			// shrinks.
			case SE_RED_BLOCK: {
				if(se_value[i][SEV_IDX_COUNT] <= 0){
					se_value[i] = null;
				}else{
					
					g.setColor(0xff0000);
					
					int n;
					// n rises during the first half and falls during the second: with a total of
					// 10, counts 10 to 6 give n 0 to 4, then counts 5 to 1 give n 5 to 1.
					if (se_value[i][SEV_IDX_COUNT] > (se_value[i][SEV_IDX_RED_BLOCK_MAX] >> 1)) {
					    n = se_value[i][SEV_IDX_RED_BLOCK_MAX] - se_value[i][SEV_IDX_COUNT];
					} else {
						n = se_value[i][SEV_IDX_COUNT];
					}
					
					//红色逐渐增加又逐渐减少的方框
					for(; n > 0; n--){
						// n one-pixel rectangles, each set 1 pixel further in, make a frame n
						// pixels thick.
						g.drawRect(n, n, 384 - (n << 1), 640 - (n << 1));
					}
					se_value[i][SEV_IDX_COUNT]--;
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * tipsBox is x, y, width, height of the tip window, set by initTips.
	 */
	public static short[] tipsBox = new short[4];
	public static byte tipsIdx = -1;
	public static boolean bCountDownRun = false;
	public static boolean bCountDownPause = false;
	public static short temp_counter_kill = 0;
	public static short temp_counter_hurt = 0;
	public static int temp_nengliang = 0;
	public static int temp_score = 0;
	public static int tempsum_score = 0;
	public static int score_LV = 0;
	/**
	 * Per-level statistics collected during play and read by init_pass_lev and do_pass_lev.
	 */
	public static short cumulative_enemy_num = 0;
	public static short cumulative_kill_enemy = 0;
	public static short cumulative_hero_hurt = 0;
	public static long cumulative_collect_money = 0;
	public static int cumulative_hero_score = 0;
	/**
	 * Level result score, added to by init_pass_lev and passed to insertScore.
	 */
	public static int sum_score = 0;

	/**
	 * Rows are the text width divided by 384 plus 2, or plus 4 for a select tip so its buttons
	 * fit. A 500-pixel text in a select tip with a 14-pixel font gives 1 + 4 = 5 rows, 70 pixels
	 * high at y 285.
	 */
	public static void initTips(final byte type, final byte idx) {
		tipsIdx = idx;
		tipsInfo = TIP_INFO[idx];
		tipsType = type;
		showTipsTimer = 0;
		// Integer division, so text shorter than 384 pixels adds no row of its own.
		int i = FontDrawer.stringWidth(TIP_INFO[idx]) / 384 + (type == TIPS_SEL ? 4 : 2);
		tipsBox[3] = (short) (FontDrawer.FONT_H * i);
		tipsBox[2] = (short) 384;
		// Centres the window on y 320 across the full width.
		tipsBox[1] = (short) (320 - tipsBox[3] / 2);
		tipsBox[0] = 0;
	}

	/**
	 * Same layout as the indexed version, but tipsIdx keeps its previous value, which exitTips
	 * then acts on.
	 */
	public static void initTips(final byte type, final String info) {
		tipsInfo = info;
		tipsType = type;
		showTipsTimer = 0;
		int i = FontDrawer.stringWidth(tipsInfo) / 384 + (type == TIPS_SEL ? 4 : 2); // 显示的文字占得行数
		tipsBox[3] = (short) (FontDrawer.FONT_H * i); // 所有文字占得高度
		tipsBox[2] = (short) 384; // 宽为屏幕宽
		tipsBox[1] = (short) (320 - tipsBox[3] / 2);
		tipsBox[0] = 0;
	}

	/**
	 * Acts on the tip that closed, then clears all tip state and the keys.
	 */
	public static void exitTips() {
		switch (tipsIdx) {
		case TIP_SURE_NEW_GAME: {
			// Confirming the new-game tip deletes every saved record before the UI starts.
			if (tipsResult == 1) {
				Record.deleteAll();
				GameUI.into_UI((byte) 1);
			}
			break;
		}
		// Closing either of these tips stops the frame loop, which releases everything and
		// destroys the MIDlet.
		case TIP_CRACK_A81:
		case TIP_CRACK_A82:
			isRunning = false;
			break;
		default:
			break;
		}
		tipsInfo = null;
		tipsType = -1;
		tipsIdx = -1;
		Key.initKey();
	}

	/**
	 * Draws the tip window of tipsType and ends it on a timer or a key.
	 */
	public static final void showTips(Graphics g) {
		switch (tipsType) {
		// Stays for 21 frames: the timer climbs to 21 and the tip closes on the frame it passes
		// 20.
		case TIPS_SHOW: {
			Tools.fillPolygonWindow(g, tipsBox, -1072942748, 0xffffff);
			Tools.drawVScrollString(g, tipsInfo, (short) FontDrawer.FONT_H_H, tipsBox, Graphics.HCENTER | Graphics.TOP, 0xffffff);
			if (showTipsTimer <= DEF_SHOWTIPS_TIMER) {
				showTipsTimer++;
			}
			if (showTipsTimer > DEF_SHOWTIPS_TIMER) {
				exitTips();
			}
			break;
		}
		case TIPS_CFM: {
			// The window background is drawn only for the first three frames; after that only the
			// text is redrawn.
			if (showTipsTimer++ <= 2) {
				Tools.fillPolygonWindow(g, tipsBox, -2146684572, 0xffffff);
				g.setColor(0x00bbff);
				g.drawLine(tipsBox[0], tipsBox[1] - 1, tipsBox[0] + tipsBox[2], tipsBox[1] - 1);
				g.drawLine(tipsBox[0], tipsBox[1] + tipsBox[3], tipsBox[0] + tipsBox[2], tipsBox[1] + tipsBox[3]);
			}
			Tools.drawVScrollString(g, tipsInfo, (short) FontDrawer.FONT_H_H, tipsBox, Graphics.HCENTER | Graphics.TOP, 0xffffff);
			if (Key.isAnyKeyPressed()) {
				exitTips();
			}
			break;
		}
		case TIPS_SEL: {
			// The select tip draws its background for its first four frames and keeps drawing its
			// text and buttons.
			if (showTipsTimer <= 3) {
				Tools.fillPolygonWindow(g, tipsBox, -267636380, 0xffffff);
			}
			Tools.drawVScrollString(g, tipsInfo, FontDrawer.FONT_H_H, tipsBox, Graphics.HCENTER | Graphics.TOP, 0xffffff);
			int d_y = tipsBox[1] + tipsBox[3] - 2;
			FontDrawer.drawString(g, "取消", tipsBox[2] + tipsBox[0], d_y, Graphics.RIGHT | Graphics.BOTTOM, 0xffffff);
			FontDrawer.drawString(g, "确定", tipsBox[0], d_y, Graphics.LEFT | Graphics.BOTTOM, 0xffffff);
			// Mask 4096 gives result 1 and mask 8192 result 0, matching the confirm label on the
			// left and the cancel label on the right.
			if (Key.isKeyPressed(4096)) {
				tipsResult = 1;
				exitTips();
			}
			if (Key.isKeyPressed(8192)) {
				tipsResult = 0;
				exitTips();
			}
			// Keys are cleared every frame so one press is read only once.
			Key.initKey();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * TIPS_* are tip types and TIP_* are indices into TIP_INFO, so TIPS_SEL and TIP_NO_RECORD
	 * sharing 2 is not a clash.
	 */
	public static final byte TIPS_SHOW = 0;
	public static final byte TIPS_CFM = 1;
	public static final byte TIPS_SEL = 2;
	public static final byte TIP_NO_RECORD = 2;
	public static final byte TIP_NOT_BUY_MSG = 3;
	public static final byte TIP_NOT_OPEN_FEE = 5;
	public static final byte TIP_CANT_REPEAT_BUY = 6;
	public static final byte TIP_CRACK_A81 = 7;
	public static final byte TIP_CRACK_A82 = 8;
	public static final byte TIP_NOT_BUY_LEVEL = 9;
	public static final byte TIP_CANT_BUY_ABSOLT = 10;
	/**
	 * tipsType -1 means no tip; tipsResult -1 means no answer yet.
	 */
	public static String tipsInfo;
	public static byte tipsType = -1;
	public static byte tipsResult = -1;
	private static byte showTipsTimer = 0;

	/**
	 * Filled outside this class; draw_Stroy scrolls entry 0 as its story text.
	 */
	public static String[] TIP_INFO = null;
	
	/**
	 * The question and options come from the script tables at dlgIndex; the window is sized and
	 * centred on (192, 320) before it opens.
	 */
	private static void initOpDlg() {
		dlgContent = Script.questionContent[dlgIndex];
		dlgOpContent = Script.optionContent[dlgIndex];
		curStartIndex = 0;
		curEndIndex = dlgContent.length();
		opIndex = 0;
		Key.initKey();
		// One row for the question plus one per option, each FONT_H + 3 high, plus 8: three
		// options with a 14-pixel font give 4 * 17 + 8 = 76.
		short dlgH = (short) ((dlgOpContent.length + 1) * (FontDrawer.FONT_H + 3) + 8);
		// The window is exactly as wide as the question text.
		short dlgW = FontDrawer.stringWidth(dlgContent);
		dlgBlock = new short[] {(short)(192 - (dlgW >> 1)), (short)(320 - (dlgH >> 1)), dlgW, dlgH};
		// A step of 0 restarts the window opening animation that winDraw plays.
		Tools.OPEN_STEP = 0;
		bDialogBlockOpened = false;
	}
	
	private static void exitOpDlg() {
		dlgContent = null;
		dlgOpContent = null;
		dlgBlock = null;
		Tools.OPEN_STEP = 0;
		bDialogBlockOpened = false;
	}
	
	/**
	 * Ignores input until the window has opened.
	 */
	private static void doOpDlg() {
                if (bDialogBlockOpened) {
             
			// Masks 1 and 2 move the selection, which stays between 0 and the last option.
			if (Key.isKeyPressed(1)) {
				opIndex--;
				if (opIndex < 0) {
					opIndex = 0;
				}
			} else if (Key.isKeyPressed(2)) {
				opIndex++;
				if (opIndex >= dlgOpContent.length) {
					opIndex = dlgOpContent.length - 1;
				}
			}
			// Mask 8 moves curStartIndex to the next page of the question, or back to the start
			// after the last page.
			if (Key.isKeyPressed(8)) {
				if (curEndIndex == dlgContent.length()) {
					curStartIndex = 0;
					curEndIndex = dlgContent.length();
				} else {
					curStartIndex = curEndIndex;
					curEndIndex = dlgContent.length();
				}
			}
			if(Key.isKeyPressed(16512))
			{
				
				// Writes the chosen index where the script reads it for this dialog and returns to
				// script execution.
				Script.dlgOpValue[dlgIndex] = opIndex;
				CGame.setState(GST_SCRIPT_RUN);
				Key.initKey();
			}
		}
	}
	
	private static void drawOpDlg(Graphics g) {
		drawLevel(g);
		// winDraw reports when the window is fully open; only then are the options drawn and input
		// enabled.
		if (Tools.winDraw(g, dlgBlock, -1056968771)) {
			drawOptionDlg(g, dlgBlock);
			bDialogBlockOpened = true;
		}
	}
	/**
	 * 显示选择项
	 */
	
	private static void drawOptionDlg(final Graphics g, short[] block) {
		int x = 0;
		int y = 0;
		// The question is drawn at the top-left of the block, 4 pixels down.
		FontDrawer.drawString(g, dlgContent, block[0], block[1] + 4, Graphics.LEFT | Graphics.TOP, 0x0);
		g.setColor(DEF_DLG_TXT_COLOR);
		// The separator sits FONT_W + 4 below the top, using the font width as the line height.
		g.drawLine(block[0] + 6, block[1] + FontDrawer.FONT_W + 4, block[0] + block[2] - 6, block[1] + FontDrawer.FONT_W + 4);

		// Options are centred and start one row below y + 9, one FONT_H + 3 row each.
		x = block[0] + (block[2] >> 1);
		y = block[1] + 9;
		for (int i = 0; i < dlgOpContent.length; i++) {
			// The selected option is drawn in DEF_DLG_SEL_COLOR and the others in
			// DEF_DLG_TXT_COLOR.
			if (opIndex == i) {
				FontDrawer.drawString(g, dlgOpContent[i], x, (i + 1) * (FontDrawer.FONT_H + 3) + y, Graphics.HCENTER | Graphics.TOP, DEF_DLG_SEL_COLOR);
			} else {
				FontDrawer.drawString(g, dlgOpContent[i], x, (i + 1) * (FontDrawer.FONT_H + 3) + y, Graphics.HCENTER | Graphics.TOP, DEF_DLG_TXT_COLOR);
			}
		}
	}

	public static final void logicCountDown() {
		// Script variable 57 is the countdown; while paused the decrement is skipped, because &&
		// stops at the pause test.
		if (!bCountDownPause && --Script.systemVariates[57] <= 0) {
			bCountDownRun = false;
			bCountDownPause = false;
		}
	}

	/**
	 * Keys are cleared before the UI takes over so a press from play is not read as a UI press.
	 */
	private static void init_UI() {
		Key.initKey();
		GameUI.init_UI();
	}

	private static void exit_UI() {
		GameUI.exit_UI();
	}

	/**
	 * Loads the first story picture and the toum strip image.
	 */
	private static void init_Stroy() {
		img_temp = Tools.loadImage("story1");
		toum = Tools.loadImage("toum");
	}

	private static void exit_Stroy() {
		img_temp = null;
	}

	/**
	 * Runs before setState updates preState, so it saves the state before the one being left;
	 * setState uses it as preState when SMS ends.
	 */
	private static void init_Sms() {
		pauseMusic();
		MessageQQ.savePreState = preState;
	}
	/**
	 * Music resumes and the message fields are released when the SMS state ends.
	 */
	private static void exit_Sms(){
		continueMusic();
		MessageQQ.msg_conn = null;
		MessageQQ.msg = null;
		MessageQQ.msg_address = null;
		MessageQQ.msg_order = null;
	}

	/**
	 * Mask 8192 skips the story and starts the first level.
	 */
	private void do_Stroy(){
		if (Key.isKeyPressed(8192)) {
			initNewGame(CGame.GAME_START_LEVEL);
		}
	}
	/**
	 * Mask 16512 restarts the background music when music is on and returns to the main menu.
	 */
	private void do_shiwan() {
		if (Key.isKeyPressed(16512)) {
			if(SoundPlayer.isMusicOn){
				SoundManager.stopMusic(SoundManager.MUSIC_BG);
				SoundManager.playMusic(SoundManager.MUSIC_BG);
			}
			setState(GST_MAIN_MENU);
		}
	}
	private void draw_shiwan(Graphics g) {
		cls(g, 0x000000);
		g.setColor(0xff0000);
		g.drawString("游戏试玩已结束",152,320,0);
	}
	/**
	 * Timeline by frame: story1 fades in over frames 1 to 62 and out over 63 to 125, story2 loads
	 * at 126, fades in over 127 to 188 and out over 189 to 251, then the screen stays black until
	 * frame 282 starts the first level. Text scrolls up one pixel per frame from y 320.
	 */
	private void draw_Stroy(Graphics g) {
		cls(g, 0x000000);
		timer_counter++;
		// The black overlay's alpha is (63 - t) * 4: 248 at frame 1 and 4 at frame 62, so the
		// picture grows brighter.
		if (timer_counter < 63) {
			g.drawImage(img_temp, 192, 0, Graphics.HCENTER | Graphics.TOP);
			Tools.fillPolygon(g, 0, 0, 384, 640,
					((63 - timer_counter) << 2) << 24); // 逐渐变亮
		}else if(timer_counter < 126){
			// The alpha now rises again, (t - 63) * 4, darkening the picture.
			g.drawImage(img_temp, 192, 0, Graphics.HCENTER | Graphics.TOP);
			Tools.fillPolygon(g, 0, 0, 384, 640,
					((timer_counter - 63) << 2) << 24);
		} else if (timer_counter == 126) {
			// On this frame only the new picture is loaded; the text and frame strips are still
			// drawn.
			img_temp = null;
			img_temp = Tools.loadImage("story2");
		}else if(timer_counter < 189){
			// Same fade-in as the first picture, shifted by 126 frames.
			g.drawImage(img_temp, 192, 0, Graphics.HCENTER | Graphics.TOP);
			Tools.fillPolygon(g, 0, 0, 384, 640,
					((189 - timer_counter) << 2) << 24); // 逐渐变亮
		}else if(timer_counter < 252){
			// Same fade-out, shifted by 126 frames.
			g.drawImage(img_temp, 192, 0, Graphics.HCENTER | Graphics.TOP);
			Tools.fillPolygon(g, 0, 0, 384, 640,
					((timer_counter - 189) << 2) << 24);
		}else if(timer_counter == 282){
			// Frames 252 to 281 show only the text over black.
			initNewGame(CGame.GAME_START_LEVEL);
		}
		short[] storyBlock = {20, 335, 344, 290};
		// Text y is 320 - timer_counter, so it scrolls up one pixel per frame.
		Tools.drawVScrollString(
				g,
				TIP_INFO[0],
				(short)(320 - timer_counter),
				storyBlock,
				20, 0xffffff);
		// Draws the toum strip at y 214 and a copy rotated 180 degrees along the bottom edge.
		g.drawRegion(toum, 0, 0, 240, 98, 0, 0, 214, 0);
        g.drawRegion(toum, 0, 0, 240, 98, 3, 0, 640, Graphics.LEFT | Graphics.BOTTOM);
        FontDrawer.drawString(g, "跳过", 384, 640, Graphics.RIGHT | Graphics.BOTTOM, 0xffffff);
	}
    
  /**
   * Zeroes the per-level statistics and scores; runs when a scene with flag 1 starts and when the
   * pass-level screen is left.
   */
  private static final void init_scene_cumulative() {
	score_LV = 0;
	cumulative_enemy_num = 0;
	cumulative_kill_enemy = 0;
	cumulative_hero_hurt = 0;
	cumulative_hero_score = 0;
	sum_score = 0;
        isLevelPass = false;
        tempsum_score = 0;
        temp_score = 0;
  }

  /**
   * Computes the level score once. Example: 40 of 50 enemies killed gives 800; maximum HP 200 with
   * 150 left gives 1000 - 50 * 1000 / 200 = 750; plus a hero score of 3000, sum_score becomes
   * 4550.
   */
  private static void init_pass_lev() {
        isContinue= false;
	temp_counter_kill = 0;
	temp_counter_hurt = 0;
	temp_nengliang = 0;
	score_LV = 0;
	temp_score = 0;
	tempsum_score = 0;
	clearParticleList();
	// HP lost is property[1] (maximum) minus property[0] (current).
	cumulative_hero_hurt = (short) (curHero.property[1] - curHero.property[0]);/** 剩余血量转换为损失血量 */

		// With no enemies counted, the kill ratio adds nothing.
		if(cumulative_enemy_num> 0){
			sum_score += cumulative_kill_enemy * 1000 / cumulative_enemy_num;/** 根据击杀敌机计算通关分数 */
		}
		// Full health adds 1000 and losing all HP adds 0.
		sum_score += 1000 - cumulative_hero_hurt * 1000 / curHero.property[1];/** 根据伤害计算通关分数 */
		// Added to whatever sum_score already holds, which init_scene_cumulative resets to 0.
		sum_score += cumulative_hero_score;

	}

  /**
   * Because this zeroes sum_score, the score must be recorded before the state changes.
   */
  private static void exit_pass_lev() {
                          init_scene_cumulative();
  }

  /**
   * Rolls the displayed counters one after another (kills, HP lost, money, score, total) while the
   * camera and hero keep moving, then sets isContinue.
   */
  private void do_pass_lev() {
	logicCamera();
	curHero.logicPosition();
	short max_kill_counter = cumulative_kill_enemy;
	short max_hurt_counter = cumulative_hero_hurt;
	long max_nengliang = cumulative_collect_money;
	int maxScore =  cumulative_hero_score;

	// 各项统计数字依次滚动到目标值
	if (temp_counter_kill < max_kill_counter) {
	    // Each step adds the remainder divided by 8, rounded up, so the counter lands exactly on
	    // its target: 0 to 20 goes 3, 6, 8, 10 and so on.
	    temp_counter_kill += max_kill_counter - temp_counter_kill + 7 >> 3;
	}
	else if (temp_counter_hurt < max_hurt_counter) {
	    temp_counter_hurt += max_hurt_counter - temp_counter_hurt + 7 >> 3;
	}
	else if (temp_nengliang < max_nengliang) {
	    temp_nengliang += max_nengliang - temp_nengliang + 7L >> 3;
	}
	else if (temp_score < maxScore) {
	    temp_score += maxScore - temp_score + 7 >> 3;
	}
	else if (tempsum_score < sum_score) {
	    tempsum_score += sum_score - tempsum_score + 7 >> 3;
	    // The grade follows the final total: below 2000 is 1, up to 5000 is 2, above 5000 is 3.
	    if(sum_score < 2000){
		score_LV = 1;
	    }else if(sum_score <= 5000){
		score_LV = 2;
	    }else if(sum_score > 5000){
		score_LV = 3;
	    }	
	}
	else{
	    // All counters have finished, so the next tap continues.
	    isContinue = true;
	}
  }

  /**
   * Draws the statistics form and the purchase tip if it is open.
   */
  private void draw_pass_lev(Graphics g) {
        GameUI.drawForm_tongji(g);
        GameUI.drawGameTips(g);
  }

  private static void do_Game_Exit() {
  }

  static void do_Active_logo() {
  }

  static void do_Game_Active() {
  }
}
