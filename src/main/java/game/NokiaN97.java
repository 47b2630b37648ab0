/*
 * Maps touch presses to key presses and draws a fixed lower panel. pointer hit-tests the touch
 * point against each rectangle in pointerPos and sends the matching pointerKey code to the game.
 * init must run before paint: it loads the background image and creates a 320x160 off-screen
 * buffer. paint draws that buffer at y 320 on every call, and the background only on the first
 * call, after which the background is released.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NokiaN97 {
	public static boolean isFirst;
	/**
	 * Each row is {left, top, width, height}, and row i sends pointerKey[i], so the two arrays
	 * must keep the same length and order.
	 */
	private static final short pointerPos[][] = {
		{  490, 20, 70, 65},     //屏幕k0
		{  575, 20, 70, 65},     //屏幕k1
		{  490, 215, 70, 65},     // 屏幕k2
		{  575, 215, 70, 65},   // 屏幕k3
		{ 115, 305, 110, 55},      // 屏幕k4
		{150,0, 70, 80},         //屏幕k5
		{0,0,70, 80},         //屏幕k6
		{ 75, 75, 67, 65},      //方向上
		{ 10, 145, 67, 65},     	//方向左	
		{ 140, 145, 67, 65},      //方向右
		{ 75, 220, 67, 65},     //方向下
		{  520, 105, 85, 85},
		{  5, 280, 70, 70},
		{  490, 305, 110, 55},
	};
	private static final short pointerKey[] = {
			'0',
			'#',
			'9',
			'*',
			6,
			'3',
			'1',
			'2',
			'4',
			'6',
			'8',
			'5',
			'7',
			7,
	};
	public static Image allBuffer,backGroundImage;
	public static Graphics allBufferG;
	public static int translateX,translateY;
	public static void init(){
		isFirst = true;
		backGroundImage = loadImage("bg");
		allBuffer = Image.createImage(320, 160);
		allBufferG = allBuffer.getGraphics();
	}
	//是否在区域
	public static boolean isInArea(int x, int y, int[] block) {
		return x > block[0] && y > block[1] &&
		x < block[0] + block[2] && y < block[1] + block[3];
	}
	private static Image loadImage(String pictureName) {
		Image img = null;
		if (null == img) {
			try {
				img = Image.createImage("/bin/" + pictureName + ".png");
			} catch (Exception e) {
				System.out.println("加载图片名为：" + pictureName + ".png的时候出错");
			}
		}
		return img;
	}
	public static void paint(Graphics g){
		g.drawImage(allBuffer, 0, 320, 0);
		if(isFirst){
			g.drawImage(backGroundImage, 0, 320, 0);
			backGroundImage = null;
			isFirst = false;
		}
		
	}
	   public static void pointer(int x, int y,CGame game) {
		   
		   // Every matching rectangle fires, with edges excluded: a touch at (500, 30) falls only
		   // inside row 0 (490<500<560, 20<30<85) and sends '0'.
		   for (int i = 0; i < pointerPos.length; i++) {
				if ((x > pointerPos[i][0] && x < pointerPos[i][0]+ pointerPos[i][2]
						&& y > pointerPos[i][1] && y < pointerPos[i][1]+ pointerPos[i][3])) {
					game.keyPressed(pointerKey[i]);
				}
			}
		}
}
