/*
 * Draws text either with the device's bold large system font through Graphics.drawString, or by
 * packing the request into a shared format array and passing it to FontMgr's bitmap-font renderer.
 * The system-font metrics are read once, when the class loads. The drawFormat array is reused by
 * every font-library call, and FontMgr rewrites its X, Y and colour slots while it draws.
 */
package com.prinerex;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**字体绘制器*/
public class FontDrawer{
	/**手机默认系统字体,这里设置的是粗体*/
	public static Font DEF_SYS_FONT = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE);
	
	/**字体宽度*/
	public static int FONT_W = DEF_SYS_FONT.stringWidth("宽") ;
	
	/**字体高度*/
	public static int FONT_H = DEF_SYS_FONT.getHeight();
	
	/**字体区域宽度>>1*/
	public static final byte FONT_W_H = (byte)(FONT_W>>1);
	/**字体区域高度>>1*/
	public static final byte FONT_H_H = (byte)(FONT_H>>1);
	
	//---
	/**字体坐标格式 X*/	protected static final byte F_X = 0;
	/**字体坐标格式 Y*/	protected static final byte F_Y = 1;
	/**字体坐标格式 锚点*/	protected static final byte F_ANCHOR = 2;
	/**字体坐标格式 颜色1*/	protected static final byte F_COLOR1 = 3;
	/**字体坐标格式 颜色2 或 过渡色表索引*/	protected static final byte F_COLOR2 = 4;
	/**字体坐标格式 类型*/	protected static final byte F_TYPE = 5;
	/**字体坐标格式 过渡色表索引*/	protected static final byte F_TRANS_IDX = 4;
	
	//**当次绘制的字符串格式信息
	private static int[] drawFormat = new int[FontMgr.FORMAT_LEN];
	
	/**字体库初始化*/
	static public final void init(){
	}
	
	
	//--基本绘制
	static public void drawString(Graphics g,String txt,int x,int y,int anchor,int color){
		// The color is set before drawing because Graphics keeps the last color set on it.
		g.setColor(color);
		// MIDP text drawing rejects VCENTER, so the text is turned into a TOP anchor moved up by
		// half the font height. For example, with FONT_H 20, y=100 becomes y=90 drawn from the
		// top.
		if( (anchor&Graphics.VCENTER) != 0 ){
			y-=FONT_H_H;
			anchor = (anchor&~Graphics.VCENTER)|Graphics.TOP;
		}
		g.drawString(txt, x, y, anchor);
	}
	
	/**返回字符宽度*/
	static public final byte charWidth(char ch){
		// The cast to byte assumes a single character is narrower than 128 pixels.
		return (byte)DEF_SYS_FONT.charWidth(ch);
	}
	
	/**返回字符串宽*/
	static public final short stringWidth(String str){
		return (short)DEF_SYS_FONT.stringWidth(str);	
	}
	//--
	
	//-- 绘制字符串
	/**字体库绘制注意：含中文时stringWidth()已经不可用*/
	static public void drawStringByFontLib(Graphics g,String txt,int x,int y,int anchor,int color){
		// Only the type, position, anchor and color-1 slots are filled. Slot 4 keeps whatever the
		// previous call left there, and normal rendering does not read it.
		drawFormat[F_TYPE]=FontMgr.TYPE_NOMAL;
		drawFormat[F_X]=x;
		drawFormat[F_Y]=y;
		drawFormat[F_ANCHOR]=anchor;
		drawFormat[F_COLOR1]=color;
		
	    FontMgr.drawString(g,txt,drawFormat);
	}
	
	/**绘制双边字符串*/
	static public void drawDualString(Graphics g,String txt,int x,int y,int anchor,int col,int col1){
		// VCENTER is converted to TOP here too, for the same reason as in drawString.
		if( (anchor&Graphics.VCENTER) != 0 ){
			y-=FONT_H_H;
			anchor = (anchor&~Graphics.VCENTER)|Graphics.TOP;
		}
		// A negative col1 skips the outline, because valid 0xRRGGBB colors are never negative.
		// Otherwise the text is stamped one pixel left, right, up and down, and the main color is
		// drawn over the middle last.
		if(col1>=0){
			g.setColor(col1);
			g.drawString(txt, x+1,y, anchor);
			g.drawString(txt, x-1,y, anchor);
			g.drawString(txt, x,y+1, anchor);
			g.drawString(txt, x,y-1, anchor);
		}
		
		g.setColor(col);
		g.drawString(txt, x, y, anchor);
	}
	
	/**绘制半透明背景衬条字符串*/
	static public void drawBgString(Graphics g,String txt,int x,int y,int anchor,int col,int col1){
		return;
	}
	
	/**字体库绘制注意：含中文时stringWidth()已经不可用*/
	static public void drawTransitionString(Graphics g,String txt,int x,int y,int anchor){
		drawFormat[F_TYPE]=FontMgr.TYPE_TRANSITION;
		drawFormat[F_X]=x;
		drawFormat[F_Y]=y;
		drawFormat[F_ANCHOR]=anchor;
		// Slot 4 is shared with F_COLOR2. Here it selects row 0 of FontMgr.TRANSITION_COLOR_TABLE.
		drawFormat[F_TRANS_IDX]=0;
		
	    FontMgr.drawString(g,txt,drawFormat);
	}
}
