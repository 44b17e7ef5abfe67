// Stand-in for the Easemob IM SDK: in-process, no server. Hears of the (local) connection state.
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	/** -1014: the account was logged in elsewhere. */
	void onDisconnected(int error);
}
