package com.milelia.gameplatform.module.rankboard.model;

/**
 * 单条游戏评论详情（/comment/item，type 3），字段同 CommentItemModel。
 */
public class GameCommentItemModel extends CommentItemModel {
}
