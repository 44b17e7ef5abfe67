/*
 * Sliding-menu canvas transformer that scales by 1 on both axes about a pivot chosen by mode. Mode
 * 0 pivots at a third of the width and height, mode 1 at the left edge and half the height, and
 * any other mode leaves the canvas as it is.
 */
package com.zenviren.app.canvas;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.CanvasTransformer;

public class CanvasScaler implements CanvasTransformer{
	public static int MODE_CENTER = 0;
	public static int MODE_BOTTOM_LEFT = 1;
	private int mode;
	
	public CanvasScaler(int mode){
		this.mode = mode;
	}
	@Override
	public void transformCanvas(Canvas canvas, float percentOpen) {
		switch(mode){
		case 0:
			canvas.scale(1, 1, canvas.getWidth()/3, canvas.getHeight()/3);
			break;
		case 1:
			canvas.scale(1, 1, 0, canvas.getHeight()/2);
			break;
		}
	}
	
}
