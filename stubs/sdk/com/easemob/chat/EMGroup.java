// Stand-in for the Easemob IM SDK: in-process, no server. No groups exist here; only the type.
package com.easemob.chat;

public class EMGroup {
	private String groupName;

	public String getGroupName() {
		return groupName;
	}
}
