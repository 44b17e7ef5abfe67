// Stand-in for the Easemob IM SDK: in-process, no server. Keeps the init settings.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();

	private Context appContext;
	private EMChatConfig.EMEnvMode envMode;
	private boolean debugMode;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		Context app = context.getApplicationContext();
		appContext = app != null ? app : context;
	}

	public void setEnv(EMChatConfig.EMEnvMode mode) {
		envMode = mode;
	}

	public void setDebugMode(boolean debug) {
		debugMode = debug;
	}
}
