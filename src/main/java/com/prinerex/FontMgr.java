/*
 * Loads a bitmap font file into static arrays and renders strings with it. Each call to drawString
 * stores the string, and checkDrawInfo sizes the pixel box, moves the anchor point to the top-left
 * corner and allocates a zeroed ARGB buffer. One render routine for the style then fills that
 * buffer, and drawRGB blits it with alpha, so pixels left at zero stay transparent. initFontLib
 * must run before any width or draw call, because the glyph size, code table and pixel data all
 * come from it.
 */
package com.prinerex;

import com.util.Tools;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**字体库管理器*/
public class FontMgr{
	/**当前字体大小*/
	public static byte fontSize;
	/**
	 * This is the number of bytes in one glyph row, one bit per pixel, set in initFontLib.
	 */
	public static byte font_bit;
	
	/**
	 * These hold the pixel size of the current string's box, set in checkDrawInfo and read by the
	 * render routines and drawRGB.
	 */
	private static int strW_Pixel;
	private static int strH_Pixel;
	
	/**每个字符对应字库中的位置*/
	private static short[] fontInf;
	
	/**字库的像素阵列*/
	private static byte[] fontLibPixel;
	
	/**当次绘制字符串相关信息*/
	private static String strInfo;
	
	/**
	 * This is the character count of strInfo, cached for the render loops.
	 */
	private static int strlen;
	
	/**当次绘制的中间 图片 像素数组*/
	private static int[] strRGB;
	
	private static String FONT_PATH= "/bin/font.bin";
	
	/**字体坐标格式 长度*/ protected static final byte FORMAT_LEN = 6;
	/**字体坐标格式 X*/	protected static final byte F_X = 0;
	/**字体坐标格式 Y*/	protected static final byte F_Y = 1;
	/**字体坐标格式 锚点*/	protected static final byte F_ANCHOR = 2;
	/**字体坐标格式 颜色1*/	protected static final byte F_COLOR1 = 3;
	/**字体坐标格式 颜色2 或 过渡色表索引*/	protected static final byte F_COLOR2 = 4;
	/**字体坐标格式 过渡色表索引*/	protected static final byte F_TRANS_IDX = 4;
	/**字体坐标格式 类型*/	protected static final byte F_TYPE = 5;
	
	//--以下为取值时使用
	/**字体模式 普通*/
	protected static final byte TYPE_NOMAL = 0;
	/**字体模式 双边*/
	protected static final byte TYPE_DUAL = 1;
	/**字体模式 渐变*/
	protected static final byte TYPE_TRANSITION = 2;
	/**字体模式 背景*/
	protected static final byte TYPE_BG = 3;
	
	/**过渡颜色表*/
	protected static final int [][] TRANSITION_COLOR_TABLE={
			{0xFFBBFF00,0xFFAAFF11,0xFF99FF22,0xFF88FF33,0xFF77FF44,0xFF66FF55,0xFF55FF66,0xFF44FF77,0xFF33FF88,0xFF22FF99,0xFF11FFAA,0xFF00FFBB}
	};
	
	
	/**字库初始化*/
	protected static void initFontLib(){
		//--字库初始化
		DataInputStream dis = new DataInputStream(Tools.getResourceAsStream(FONT_PATH));
		
		//|0fontSize,1fontsNum,2...fontInf] [ ...字库 ]
		try{
			// The file layout is: a size byte, a glyph count as a short, one char code per glyph,
			// then the packed pixels of all glyphs.
			fontSize = dis.readByte();
			// This rounds the row width up to whole bytes. For example, fontSize 12 gives
			// (11>>3)+1 = 2, and fontSize 16 also gives 2.
			font_bit = (byte)(((fontSize-1)>>3)+1);
			
			int i;
			short fontsNum = dis.readShort();
			
			//初始化每个字库字符对应的Unicode
			fontInf = new short[fontsNum];
			// binarySearch needs these codes in ascending order as signed shorts.
			for(i=0;i<fontsNum;++i){
				fontInf[i] = dis.readShort();
			}
			
			//初始化字库的像素阵列
			int fontPixelLength = fontSize*(((fontSize-1)>>3)+1);
			fontLibPixel = new byte[fontsNum*fontPixelLength];//尺寸根据fontSize定
			dis.readFully(fontLibPixel);
			
			dis.close();
		}
		catch(Exception e){
			// On failure only a message is printed, so fields that were not reached keep their
			// previous values.
			System.out.println("字库初始化失败！");
		}
	}
	
	
	//--绘制字符串
	
	/**串宽*/
	protected static final short stringWidth(String str){
		short ret = 0;
		for(int i = str.length()-1;i>=0;i--){
			// Codes below 127 take half the font size. For example, "A中" at size 16 gives 8+16 =
			// 24.
			ret+=str.charAt(i)<127?fontSize>>1:fontSize;// ASCII为半角宽
		}
		return ret;
	}
	
	/**绘制字符串*/
	protected static final void drawString(Graphics g,String str,int[] format){
		// strInfo must be set first, because checkDrawInfo and the render routines read it.
		strInfo = str;
		
		checkDrawInfo(format);
		// The transition style skips checkColor because its table entries already carry 0xFF
		// alpha.
		switch(format[F_TYPE]){
			case TYPE_NOMAL:
				format[F_COLOR1]=checkColor(format[F_COLOR1]);
				renderNormalStr(format);
				break;
			case TYPE_DUAL:
				format[F_COLOR1]=checkColor(format[F_COLOR1]);
				format[F_COLOR2]=checkColor(format[F_COLOR2]);
				renderDualStr(format);
				break;
			case TYPE_TRANSITION:
				renderTransitionStr(format);
				break;
			case TYPE_BG:
				format[F_COLOR1]=checkColor(format[F_COLOR1]);
				format[F_COLOR2]=checkColor(format[F_COLOR2]);
				renderBgStr(format);
				break;
		}
		
		//--
		g.drawRGB(strRGB, 0, strW_Pixel, format[F_X], format[F_Y], strW_Pixel, strH_Pixel, true);
	}
	
	/**检查绘制相关信息*/
	private static final void checkDrawInfo(int[] format){
		
		strlen = strInfo.length();
		strW_Pixel = stringWidth(strInfo);
		// The dual style adds one row above and one below to hold the outline.
		strH_Pixel = format[F_TYPE] == FontMgr.TYPE_DUAL ?fontSize+2:fontSize;//根据类型判断
		
		//根据锚点/(水平+垂直中)使位置变为左上角
		int shift = (format[F_ANCHOR]&Graphics.HCENTER)!=0?strW_Pixel>>1:(format[F_ANCHOR]&Graphics.RIGHT)!=0?strW_Pixel:0;
		format[F_X]-=shift;
		
		shift = (format[F_ANCHOR]&Graphics.VCENTER)!=0?strH_Pixel>>1:(format[F_ANCHOR]&Graphics.BOTTOM)!=0?strH_Pixel:0;
		format[F_Y]-=shift;
		
		strRGB = null;
		// A new array starts at all zeros, which is fully transparent under drawRGB.
		strRGB = new int[strW_Pixel*strH_Pixel];
	}
	
	/**检测颜色(透明处理)*/
	private static final int checkColor(int col){
		// Colors given as 0xRRGGBB have zero alpha and would be invisible, so full opacity is
		// forced in that case.
		if((col&0xFF000000) == 0){
			col |= 0xFF000000;
		}
		return col;
	}
	
	/**绘制普通字符串*/
	private static final void renderNormalStr(int[] format){
		int offset = 0;
		for(int m=0;m<strlen;++m){
			final int cur_strUnicode = (int)strInfo.charAt(m);
			final int fontLibPos = binarySearch((short)cur_strUnicode);
			final int glyphWidth = cur_strUnicode < 127 ?fontSize >> 1:fontSize;// ASCII为半角宽
			//对每个字符,提取字符骨架
			for(int j=fontSize-1;j>=0;--j){
				for(int i=glyphWidth-1;i>=0;--i){
					// The byte index is built from the glyph base, then the row, then the column
					// byte, and the mask tests the bit, with the most significant bit as the
					// leftmost pixel. For example, at size 16, glyph 3, row 2, column 10: 96+4+1 =
					// 101, with mask 0x80>>2 = 0x20.
					int pos = fontSize*font_bit*fontLibPos + font_bit*j +(i>>3);
					if( ( fontLibPixel[ pos ] & ( 0x80 >> (i&7) ) ) != 0 ){
						// Each row of the box is strW_Pixel wide, and offset is where this glyph
						// starts horizontally.
						strRGB[j*strW_Pixel+i+offset]=format[F_COLOR1];
					}
				}
			}
			offset += glyphWidth;
		}
	}
	
	/**绘制双边字符串*/
	private static final void renderDualStr(int[] format){
		
		//从第二行开始,留出上边框
		int offset = strW_Pixel;
		for(int m=0;m<strlen;++m){
			final int cur_strUnicode = (int)strInfo.charAt(m);
			final int fontLibPos = binarySearch((short)cur_strUnicode);
			final int glyphWidth = cur_strUnicode < 127 ?fontSize >> 1:fontSize;// ASCII为半角宽
			//对每个字符,提取字符骨架
			
			for(int j=fontSize-1;j>=0;--j){
				for(int i=glyphWidth-1;i>=0;--i){
					int pos = fontSize*font_bit*fontLibPos + font_bit*j +(i>>3);
					if( ( fontLibPixel[ pos ] & ( 0x80 >> (i&7) ) ) != 0 ){
						
						pos = j*strW_Pixel+i+offset;
						strRGB[pos]=format[F_COLOR1];
						
						//--填充边界
						if(i>0 && strRGB[pos-1] == 0){
							strRGB[pos-1]=format[F_COLOR2];
						}
						if(i<glyphWidth-1 && strRGB[pos+1] == 0){
							strRGB[pos+1]=format[F_COLOR2];
						}
						if(strRGB[pos-strW_Pixel] == 0){
							strRGB[pos-strW_Pixel]=format[F_COLOR2];
						}
						// The lowest glyph row plus this offset reaches the extra bottom row that
						// was added in checkDrawInfo.
						if(strRGB[pos+strW_Pixel] == 0){
							strRGB[pos+strW_Pixel]=format[F_COLOR2];
						}
						
					}
	
				}
			}
			
			offset+=glyphWidth;
		}
		
	}
	
	/**渲染背景字符串*/
	private static final void renderBgStr(int[] format){
		
		int offset = 0;
		for(int m=0;m<strlen;++m){
			final int cur_strUnicode = (int)strInfo.charAt(m);
			final int fontLibPos = binarySearch((short)cur_strUnicode);
			final int glyphWidth = cur_strUnicode < 127 ?fontSize >> 1:fontSize;// ASCII为半角宽
			//对每个字符,提取字符骨架
			
			for(int j=fontSize-1;j>=0;--j){
				for(int i=glyphWidth-1;i>=0;--i){
					int pos = fontSize*font_bit*fontLibPos + font_bit*j +(i>>3);
					if( ( fontLibPixel[ pos ] & ( 0x80 >> (i&7) ) ) != 0 ){
						strRGB[j*strW_Pixel+i+offset]=format[F_COLOR1];
					}else{
						// Every pixel of every glyph cell is written, so the string gets a solid
						// color-2 backing.
						strRGB[j*strW_Pixel+i+offset]=format[F_COLOR2];
					}
				}
			}
			
			offset+=glyphWidth;
		}
		
	}
	
	/**绘制渐变字符串*/
	protected static final void renderTransitionStr(int[] format){
		int offset = 0;
		for(int m=0;m<strlen;++m){
			final int cur_strUnicode = (int)strInfo.charAt(m);
			final int fontLibPos = binarySearch((short)cur_strUnicode);
			final int glyphWidth = cur_strUnicode < 127 ? fontSize >> 1:fontSize;// ASCII为半角宽
			//对每个字符,提取字符骨架,按行取过渡色
			
			for(int j=fontSize-1;j>=0;--j){
				for(int i=glyphWidth-1;i>=0;--i){
					int pos = fontSize*font_bit*fontLibPos + font_bit*j +(i>>3);
					// For example, with the 12-entry table and fontSize 16, row 8 uses entry
					// 8*12/16 = 6.
					if( ( fontLibPixel[ pos ] & ( 0x80 >> (i&7) ) ) != 0 ){
						// The colour is picked by glyph row j scaled to the table's entries, so the
						// gradient runs top to bottom at any font size.
						strRGB[j*strW_Pixel+i+offset]=TRANSITION_COLOR_TABLE[format[F_COLOR2]]
								[j*TRANSITION_COLOR_TABLE[format[F_COLOR2]].length/fontSize];
					}
				}
			}
			
			offset += glyphWidth;
		}
	}
	
	/**二分查找法,返回索引*/
	private static final int binarySearch(short strUnicode){
		
		// This halves the range over fontInf. For example, searching 0x4E2D in {0x41,0x42,0x4E2D}
		// probes index 1, moves start to 2, then matches at index 2.
		int start = 0;
		int end = fontInf.length-1;
		int pos = -1;
		
		while(start <= end){
			pos = (start+end)>>1;
			if(fontInf[pos] == strUnicode){
				break;
			}else if(fontInf[pos] > strUnicode){
				end = pos - 1;
			}else if(fontInf[pos] < strUnicode){
				start = pos + 1;
			}
		}
		return pos;
	}

}
