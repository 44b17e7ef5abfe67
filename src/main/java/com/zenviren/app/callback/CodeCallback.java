/*
 * Delivers one integer result, such as a parsed reply code, to a listener.
 */
package com.zenviren.app.callback;

public interface CodeCallback {
	void onCode(int result);
}
