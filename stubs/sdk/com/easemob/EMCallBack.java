// Stand-in for the Easemob IM SDK: in-process, no server. Result callback of login, logout and send.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
