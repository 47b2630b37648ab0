/*
 * Holds one png image and its module rectangles, and draws a module by cutting its rectangle out
 * of the image with Graphics.drawRegion. read takes the image path before the module list and then
 * loads the image. destroy drops the image.
 */
package com.velderex;

import com.util.Tools;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A set of image modules (/bin/split/<id>.m, and the records at the end of the map file): the UTF
 * path of a png, then the modules as a short-length prefixed array of {x, y, w, h}.
 */
public class ContractionMLG {

	Image img;

	short[] modules;

	public static ContractionMLG read(DataInputStream dis) throws Exception {
		ContractionMLG mlg = new ContractionMLG();
		String png = dis.readUTF();
		mlg.modules = Tools.readShortArr(dis);
		mlg.img = Image.createImage(png);
		return mlg;
	}

	public void destroy() {
		img = null;
	}

	/** Draws the module with a Sprite transform, the anchor applying to the transformed box. */
	public void drawModule(Graphics g, int module, int x, int y, int anchor, int flip) {
		// Each module takes four shorts, so module 3 starts at index 12.
		int i = module << 2;
		g.drawRegion(img, modules[i], modules[i + 1], modules[i + 2], modules[i + 3], flip, x, y, anchor);
	}
}
