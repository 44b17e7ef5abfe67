// Stand-in for the SlidingMenu library: only the canvas transformer type the app implements.
package com.jeremyfeinstein.slidingmenu.lib;

import android.graphics.Canvas;

public class SlidingMenu {
	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}
}
