// Stand-in for the Easemob IM SDK: in-process, no server. A contact named by its IM user name.
package com.easemob.chat;

public class EMContact {
	private String username;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
