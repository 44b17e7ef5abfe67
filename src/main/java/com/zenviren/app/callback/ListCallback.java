/*
 * Lets a listener receive a raw list of items or one Feed.
 */
package com.zenviren.app.callback;

import com.zenviren.app.beans.Feed;

import java.util.ArrayList;

public interface ListCallback {
	void onList(ArrayList items);
	void onComment(Feed item);
}
