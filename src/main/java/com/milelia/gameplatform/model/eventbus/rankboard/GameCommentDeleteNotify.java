/*
 * Empty marker class with no fields; its type alone is the signal.
 */
package com.milelia.gameplatform.model.eventbus.rankboard;

public class GameCommentDeleteNotify {
//游戏评论删除通知
}
