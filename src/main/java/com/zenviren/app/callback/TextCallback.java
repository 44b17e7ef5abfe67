/*
 * Receives a string through onText and a no-argument signal through onDone.
 */
package com.zenviren.app.callback;

public interface TextCallback {
	void onText(String result);
	void onDone();
}
