/*
 * Receives a User plus a source string; AccountTask sends its request type as source.
 */
package com.zenviren.app.callback;

import com.zenviren.app.beans.User;

public interface UserNameCallback {
	void onUserName(User userInfo, String source);
}
