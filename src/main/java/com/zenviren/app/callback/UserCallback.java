/*
 * Two listener methods, onRegister and onLogin, each receive a User.
 */
package com.zenviren.app.callback;

import com.zenviren.app.beans.User;

public interface UserCallback {
	void onRegister(User userInfo);
	void onLogin(User userInfo);
}
