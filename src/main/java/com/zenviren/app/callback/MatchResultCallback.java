/*
 * Receives one Topic; CommentTask and MatchingTask deliver through it, MatchingTask possibly null.
 */
package com.zenviren.app.callback;

import com.zenviren.app.beans.Topic;

public interface MatchResultCallback {
	void onMatchResult(Topic matchResult);
}
