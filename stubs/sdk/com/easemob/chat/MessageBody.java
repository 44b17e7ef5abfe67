// Stand-in for the Easemob IM SDK: in-process, no server. Base of message bodies.
package com.easemob.chat;

public abstract class MessageBody {
}
