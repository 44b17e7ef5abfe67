/*
 * Receives one string; HxRelationTask passes its target name back here.
 */
package com.zenviren.app.callback;

public interface StringCallback {
	void onString(String result);
}
