/*
 * Empty marker class with no fields; its type alone is the signal.
 */
package com.milelia.gameplatform.model.eventbus.rankboard;

public class GameDetailCommentUpdateNotify {
    // 游戏详情页评论更新通知
}
