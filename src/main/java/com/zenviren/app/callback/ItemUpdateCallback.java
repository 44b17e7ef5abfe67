/*
 * Reports an integer code together with an updated Article.
 */
package com.zenviren.app.callback;

import com.zenviren.app.beans.Article;

public interface ItemUpdateCallback {
	void onItemUpdated(int code, Article item);
}
