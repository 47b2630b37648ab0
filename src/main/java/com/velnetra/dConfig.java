/*
 * Holds compile-time screen and camera sizes, chosen by FULL_SCREEN_MODE, along with anchor
 * combinations built from MIDP Graphics bits.
 */
package com.velnetra;

public final class dConfig{
	//--显示模式 
	//全屏:true; 320宽模式:false
	public static final boolean FULL_SCREEN_MODE = true;
	
	// 作为摄像头相机宽
	public static final short CAMERA_W = FULL_SCREEN_MODE?384:320;	
	/**
	 * These half sizes are center offsets, for example 384>>1 = 192 in full-screen mode.
	 */
	public static final short CAMERA_W_H = CAMERA_W>>1;	
	
	// 作为摄像头相机高
	public static final short CAMERA_H = FULL_SCREEN_MODE?640:480;
	public static final short CAMERA_H_H = CAMERA_H>>1;
	
	//-- 作为手机屏幕宽
	public static final short S_WIDTH = FULL_SCREEN_MODE?384:320;	
	public static final short S_WIDTH_HALF = S_WIDTH>>1;
	
	//-- 作为手机屏幕高
	public static final short S_HEIGHT = FULL_SCREEN_MODE?640:480;
	public static final short S_HEIGHT_HALF = S_HEIGHT>>1;
	
	//坐标锚点
	public static final int ANCHOR_HT = (0x01|0x10);// 上居中
	/**
	 * The bits match Graphics: 0x01 HCENTER, 0x02 VCENTER, 0x04 LEFT, 0x08 RIGHT, 0x10 TOP, 0x20
	 * BOTTOM, 0x40 BASELINE.
	 */
	public static final int ANCHOR_HB = (0x01|0x20);// 底部居中
	public static final int ANCHOR_HB_L = (0x01|0x40);// 基线居中
	public static final int ANCHOR_HV = (0x01|0x02);// 横向垂直居中
	
	public static final int ANCHOR_LT = (0x04|0x10); // 左边上方
	public static final int ANCHOR_LB = (0x04|0x20);// 左边下方
	public static final int ANCHOR_LV = (0x04|0x02); // 左边垂直居中
	
	public static final int ANCHOR_RT = (0x08|0x10);// 右上角
	public static final int ANCHOR_RB = (0x08|0x20);// 右下角
	public static final int ANCHOR_RV = (0x08|0x02);// 右边垂直居中
}
