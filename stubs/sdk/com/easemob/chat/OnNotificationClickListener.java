// Stand-in for the Easemob IM SDK: in-process, no server. Used only as a type (no notifications here).
package com.easemob.chat;

public interface OnNotificationClickListener {
}
