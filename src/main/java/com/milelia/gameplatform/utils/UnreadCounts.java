package com.milelia.gameplatform.utils;

/**
 * 未读消息数：聊天未读和系统消息未读，消息入口的红点显示两者之和
 */
public class UnreadCounts {

    // 聊天未读数
    public static int imUnread;

    // 系统消息未读数
    public static int sysUnread;
}
