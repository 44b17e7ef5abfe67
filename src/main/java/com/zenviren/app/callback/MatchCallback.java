/*
 * Lets a listener receive a Topic or a bare integer code.
 */
package com.zenviren.app.callback;

import com.zenviren.app.beans.Topic;

public interface MatchCallback {
	void onMatch(Topic topic);
	void onMatchCode(int code);
}
