// Stand-in for the Easemob IM SDK: in-process, no server. Holds the environment modes.
package com.easemob.chat;

public class EMChatConfig {
	public enum EMEnvMode {
		EMSandboxMode
	}
}
