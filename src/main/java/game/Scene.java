/*
 * Holds one level read from packed resource data and builds its actors. loadScene reads the
 * header, each actor's row of shorts, the level strings and the map. init must then run once: it
 * initialises the map and turns each row into scene settings or a game object in CGame.objList,
 * then drops the rows. paintBgMap scrolls the background layers every frame, and release frees the
 * level's resources.
 */
package game;

import com.velderex.Map;
import com.velderex.Res;
import com.velderex.ResName;
import com.util.Tools;
import com.util.dDebug;

import game.object.XObject;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Scene {
	public final static byte SCENE_FLAG_LEVEL_START_SCENE = 0x01;
	
	public static short initCameraFollowedByID;
	
	public short textIndex; // 属于那组文本信息
	public int keyMapLevelID;
	public short actorCount; // 对像数量
	public int sceneFlag;   
	public String[] levelStrings;
	public short[][] actorInfo = null;
	public Map map = null;
	public byte sceneEffect = -1; 
	public byte sceneMusicId = 0; 
	public byte  sceneStartWith= 0;
	public static byte scene_lev=0;
	public short enemyCount; // 敌机数
	public byte aniID_paly = 0;// 设定游戏动画
	// 英雄的ID(actorInfo的ID,根据不同的英雄生成动画ID)
	public byte actorID_level = 0;
	public byte actorID_hero = 0;
	public XObject templet_loot = null;
	public short fps_rate_trailer;

	// 背景
	public Image smap = null;
	private Image bgMap = null;
	private Image bgsMap = null;
	public static int bgmoveSpeed = 5;//背景速度
	public static int bgsmoveSpeed = 4;//近景速度
	private short bgMap_w = 0;
	private short bgMap_h = 0;
	private int fastFactor = 3;
	private int slowFactor = 4;
	/**
	 * Scroll offsets of the far and near layers; paintBgMap advances them on every call and wraps
	 * them at 640.
	 */
	private int BGPosY = 0;
	private int BGSPosY = 0;
	
	public Scene() {
	}

	public void init() {
		map.init();
		initActor();
	}

	private void initActor() {
		if (actorCount > CGame.MAX_NUM_ACTOR) {
			dDebug.debugInfo("对象数量超出:850");
		}
		
		short classID;
		// objList slots from actorCount to its end are left empty here, and pExtendActor marks
		// where they start.
		CGame.pExtendActor = actorCount;
		CGame.objList = new XObject[actorCount + CGame.MAX_EXTEND_ACTOR];
		actorID_level = -1;
		aniID_paly = -1;
		for (short i = 0; i < actorCount; i++) {

			// Column 0 is the class id, and the first matching flag check below decides the row's
			// role.
			classID = actorInfo[i][0];
			// 场景
			if (Res.checkClassFlag(classID, 2)) {
			CGame.camera_vy = actorInfo[i][16];
			// -1 in column 15 means no new background. Otherwise the number names the image, and
			// on screens wider than 320 a near layer with an extra "s" in its name is loaded too.
			if(actorInfo[i][15]!=-1){

				System.out.println("载入第"+(actorInfo[i][15])+"张图");

				bgMap = null;

				bgMap = Tools.loadImage(String.valueOf((actorInfo[i][15])));

				if(CGame.curWidth>320){
					bgsMap = null;

					bgsMap = Tools.loadImage(String.valueOf(actorInfo[i][15])+"s");

				}
			}
				if (null != bgMap) {
					bgMap_w = (short) bgMap.getWidth();
					bgMap_h = (short) bgMap.getHeight();
					// The camera is centred over the background: a map width of 480 and an image
					// width of 360 give camera_x = (480-360)>>1 = 60. Without an image, a width of
					// 360 is assumed.
					CGame.camera_x = (map.width - bgMap_w) >> 1;
				} else {
					CGame.camera_x = (map.width - 360) >> 1;
				}
				sceneMusicId =  (byte)actorInfo[i][17];
				sceneStartWith=  (byte)actorInfo[i][18];
				

				// 播放场景音效
				GameEffect.play(sceneEffect);
				

			} else if (Res.checkClassFlag(classID, 8)) {
				aniID_paly = (byte) actorInfo[i][6];
			} else if (Res.checkClassFlag(classID, 16)) {
				// The first loot row seen becomes the template, and every loot row still gets its
				// own object at index i.
				if (templet_loot == null) {
					templet_loot = CGame.produceActor(classID);
					templet_loot.setBaseInfo(actorInfo[i]);
				}

				CGame.objList[i] = CGame.produceActor(classID);
				if (CGame.objList[i] != null) {
					CGame.objList[i].init(actorInfo[i]);
					CGame.objList[i].setBaseInfo(actorInfo[i]);
				}

			} else if ((actorInfo[i][2] & 2) != 2) {
				dDebug.debugInfo("produceActor()"
						+ ":actorID=" + i + "'创建'标记为空");
			} else {
				// Class AI id 0 is the hero: the existing CGame.curHero is reused, and column 6 is
				// overwritten with the animation for its type.
				if (Res.classAIIDs[classID] == 0) {
					actorID_hero = (byte) actorInfo[i][1];
					actorInfo[i][6] = CGame.herosAnimaionID[CGame.curHero.linkDataType];
					CGame.curHero.setBaseInfo(actorInfo[i]);
					CGame.objList[i] = CGame.curHero;
					CGame.curHero.actorID = actorID_hero;
				} else {
				
					CGame.objList[i] = CGame.produceActor(classID);
					if (CGame.objList[i] != null) {
						if (Res.checkClassFlag(classID, 1)) {
							enemyCount++;
						}
						CGame.objList[i].init(actorInfo[i]);
						dDebug.debugInfo("produceActor():actorID=" + i);
					} else {
						dDebug.debugInfo("produceActor(): failed!actorID=" + i);
					}
				}
			}
		}
		if (CGame.cumulative_enemy_num < enemyCount) {
			CGame.cumulative_enemy_num = enemyCount;
		}
		// The rows are dropped, so init cannot run a second time on this scene.
		actorInfo = null;
	}

	// ------------------------------------------------------------------加载场景(关卡)信息
	private static String[] loadString(int blockID) {
		DataInputStream dis;

		String[] strings = null;
		int[] offsetBlockData;
		int count;
		try {
			dis = Res.getFileStream(ResName.FN_STRING);
			count = dis.readShort();
			offsetBlockData = new int[count + 1];
			for (int i = 0; i < offsetBlockData.length; i++) {
				offsetBlockData[i] = dis.readInt();
			}
			if (blockID >= 0) {
				// Block offsets count from the end of the offset table; a negative blockID reads
				// the block that starts right there.
				dis.skip(offsetBlockData[blockID]);
			}

			short stringCount = dis.readShort();

			strings = new String[stringCount];

			for (int i = 0; i < strings.length; i++) {
				strings[i] = dis.readUTF();
			}

			dis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strings;

	}
	
	public static Scene loadScene(byte newLevel) {
		Scene scene = null;
		try {
			// If opening the file fails, null is returned; a later failure returns a partly filled
			// scene.
			DataInputStream dis = Res.getFileStream(ResName.FN_SCENE);
			scene = new Scene();
			dis.skip(Res.sceneOffset[newLevel]);

			scene.textIndex = dis.readShort();
			scene.keyMapLevelID = dis.readShort();
			scene.sceneFlag = dis.readInt();
			scene.fps_rate_trailer = dis.readShort();
			scene.actorCount = dis.readShort();

			int[] offset = new int[scene.actorCount + 1];

			for (int i = 0; i < offset.length; i++) {
				offset[i] = dis.readInt();
			}
			scene.actorInfo = new short[scene.actorCount][];

			for (int i = 0; i < scene.actorInfo.length; i++) {
				// Each row's length comes from consecutive byte offsets, halved for shorts:
				// offsets 0 and 40 give a 20-short row.
				scene.actorInfo[i] = new short[(offset[i + 1] - offset[i]) >> 1];
				for (int j = 0; j < scene.actorInfo[i].length; j++) {
					scene.actorInfo[i][j] = dis.readShort();
				}
			}
			
			dis.close();// 读取完毕数据，释放资源
			
			scene.levelStrings = loadString(scene.textIndex);
			
			scene.map = Map.loadLevelMap(newLevel);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return scene;
	}
	//绘制背景图
	public void paintBgMap(Graphics g){
		
		// The two copies of each layer sit 640 pixels apart. At offset 640 they are drawn at 0 and
		// 640 and the offset then resets to 0, so the scroll loops. Anchor 17 is top-centre at x
		// 192, and 24 and 20 are top-right and top-left.
		BGPosY += bgmoveSpeed;//背景速度
		BGSPosY += bgsmoveSpeed;//近景速度
		
		if (bgMap != null) {
			// 底图循环切换显示
			g.drawImage(bgMap, 192, BGPosY - 640, 17);
			g.drawImage(bgMap, 192, BGPosY, 17);
			
		}
		if (bgsMap != null) {
			// 窄近景图在右侧绘制，左侧绘制镜像
			if(bgsMap.getWidth()<192){
				g.drawImage(bgsMap, 384, BGSPosY - 640, 24);
				g.drawImage(bgsMap, 384, BGSPosY, 24);
				g.drawRegion(bgsMap, 0, 0, bgsMap.getWidth(), bgsMap.getHeight(), Sprite.TRANS_MIRROR
						, 0, BGSPosY - 640, 20);
				g.drawRegion(bgsMap, 0, 0, bgsMap.getWidth(), bgsMap.getHeight(), Sprite.TRANS_MIRROR
						, 0, BGSPosY, 20);
				
			}else{
				g.drawImage(bgsMap, 192, BGSPosY - 640, 17);
				g.drawImage(bgsMap, 192, BGSPosY, 17);
			}
			
		}
		
		if(BGPosY >= 640){
			BGPosY = 0;
		}
		if(BGSPosY >= 640){
			BGSPosY = 0;
		}
	}
	
	public boolean testSceneFlag(byte Mode) {
		// True if any bit of Mode is set, e.g. SCENE_FLAG_LEVEL_START_SCENE tests 0x01.
		return (sceneFlag & Mode) != 0;
	}

	/**
	 * The map becomes null here, so this scene cannot be initialised again.
	 */
	public void release() {
		bgMap = null;
		templet_loot = null;

		map.release();
		map = null;
		levelStrings = null;
		actorInfo = null;
		GameEffect.close(sceneEffect);
		smap = null;
	}

}
