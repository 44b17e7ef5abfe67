package com.zenviren.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.SurfaceHolder;

import com.zenviren.app.R;

/**
 * Scrolls two copies of the same star bitmap on its own thread, one frame about every 100 ms.
 */
public class StarBackgroundView extends RenderSurfaceView {

	private Bitmap firstBitmap;
	private Bitmap secondBitmap;

	private float firstOffset;
	private float secondOffset;

	public StarBackgroundView(Context context) {
		super(context);
		renderThread = new Thread(this);
	}

	@Override
	public void onStart() {
		// get the bitmaps from resources
		firstBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.star_night);
		secondBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.star_night);

		// Calculate the scaling ratio for each axe
		scaleX = surfaceWidth / firstBitmap.getWidth();
		scaleY = surfaceHeight / firstBitmap.getHeight();

		// reset the offsets
		firstOffset = 0;
		secondOffset = firstOffset - surfaceHeight;
	}

	@Override
	public void drawFrame() {
		// Draws one frame; run calls this on every loop.
		try {
			// get a canvas to draw on
			canvas = surfaceHolder.lockCanvas();
			canvas.drawColor(Color.BLACK);
			canvas.save();

			// scale the canvas to the current resolution and draw the two
			// bitmaps
			canvas.scale(scaleX, scaleY, 0, 0);

			// Offsets shift the bitmaps along x, so a larger offset moves a bitmap left.
			canvas.drawBitmap(firstBitmap, 0 - firstOffset, 0, paint);
			canvas.drawBitmap(secondBitmap, 0 - secondOffset, 0, paint);

			canvas.restore();
			canvas.save();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// post the drawn frame
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public void advance() {
		// Calculate the offset for each bitmap
		if (firstOffset > secondOffset) {
			firstOffset = firstOffset + 3;
			secondOffset = firstOffset - firstBitmap.getWidth();
		} else {
			secondOffset = secondOffset + 3;
			firstOffset = secondOffset - firstBitmap.getWidth();
		}

		// When the leader passes a full width, it is moved behind the other so the pair keeps
		// tiling.
		if (firstOffset >= firstBitmap.getWidth())
			firstOffset = secondOffset - firstBitmap.getWidth();
		else if (secondOffset >= firstBitmap.getWidth())
			secondOffset = firstOffset - firstBitmap.getWidth();

	}

	@Override
	public void run() {
		while (isRunning) {
			 try {
				// An interrupt does not end the loop; only isRunning does.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			drawFrame();
			advance();
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.surfaceChanged(holder, format, width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		onStart();
		if (renderThread.isAlive()) {
			// The old loop is still running; isRunning is set again, so it draws on the new surface.
		} else {
			// A finished Thread cannot be started again, so a new one is made.
			renderThread = new Thread(this);
			renderThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		onStop();
	}
}
