/*
 * Hands one PageResult to a listener through a single method.
 */
package com.zenviren.app.callback;

import com.zenviren.app.beans.PageResult;

public interface EntityCallback {
	void onEntity(PageResult result);
}
