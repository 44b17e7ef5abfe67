/*
 * Fixed chat prompt texts looked up by array index, so reordering them changes what each index
 * shows.
 */
package com.zenviren.app.chat;

/**
 * 聊天提示信息
 */
public class ErrorMessages {
	public static final String messages[] = { "已发出请求,请等待对方接受", "网络错误,请稍后再试", "举报对方失败,请重试",
			"你们已成为知己你可以马上为他", "你们的知己关系已解除", "删除知己失败", "屏蔽对方失败,请稍后重试",
			"添加知己请求发送失败", "对方请求加你为知己,是否", "对方退出本次聊天", "你们已成为知己", "消息发送失败",
			"对方不在线,可能无法及时回复消息" };
}
