/*
 * Base for views drawn on a SurfaceView: it registers itself for its holder's callbacks, keeps a
 * Paint, and tracks the surface size and a running flag. surfaceCreated records the size and sets
 * isRunning, and surfaceDestroyed clears it; run, drawFrame, onStart and onStop are empty hooks
 * for subclasses.
 */
package com.zenviren.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class RenderSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable{
	protected SurfaceHolder surfaceHolder;
	protected Thread renderThread;
	/**
	 * volatile so that a render thread sees changes made from the surface callbacks.
	 */
	protected volatile boolean isRunning;
	protected Paint paint;
	protected Canvas canvas;
	protected float scaleX;
	protected float scaleY;
	protected float surfaceWidth;
	protected float surfaceHeight;
	public RenderSurfaceView(Context context) {
		super(context);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		paint = new Paint();
	}
	
	public void onStart(){};
	public void onStop(){};
	public void drawFrame(){};
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceWidth = getWidth();
		surfaceHeight = getHeight();
		isRunning = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isRunning = false;
	}

	@Override
	public void run() {
		
	}

	public void setRunning(boolean flag){
		isRunning = flag;
	}
}
