/*
 * Hands one CommentPage result to a listener.
 */
package com.zenviren.app.callback;

import com.zenviren.app.beans.CommentPage;

public interface ItemCallback {
	void onItem(CommentPage result);
}
