/*
 * Reports an integer code with an Article; ConfirmTalkTask passes a null Article.
 */
package com.zenviren.app.callback;

import com.zenviren.app.beans.Article;

public interface IndexedItemCallback {
	void onIndexedItem(int code, Article item);
}
