// Stand-in for the QQ connect SDK (sign-in only): result listener of a sign-in.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
