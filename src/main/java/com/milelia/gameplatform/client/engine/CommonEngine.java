/*
 * Declares the shared network actions callers start without waiting: likes on topics, game
 * comments, discussions, discussion replies and news comments, an OSS signature request, and
 * sending lists of followed users. Every method takes a Context, the request values and a
 * callback, and returns nothing, so results arrive only through the callback. Two callback styles
 * are used: the typed Callback and BaseHttpCallBack.
 */
package com.milelia.gameplatform.client.engine;

import android.content.Context;

import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.client.engine.callback.BaseHttpCallBack;
import com.milelia.gameplatform.client.engine.callback.Callback;
import com.milelia.gameplatform.model.OssSignModel;
import com.milelia.gameplatform.module.circle.model.DiscussLikeModel;
import com.milelia.gameplatform.module.circle.model.DiscussReplyLikeModel;
import com.milelia.gameplatform.module.circle.model.TopicLikeModel;

/**
 * Id types differ by endpoint: likeComment takes comment_id as an int, while newsCommentLike takes
 * commentId as a String, so callers must pass whichever form the method declares.
 */
public interface CommonEngine {
    //------------公用帖子点赞--------------
    void likeTopic(Context context, int dynamicId, int type, Callback<TopicLikeModel> callback);

    //------------公用评论点赞--------------
    void likeComment(Context context, String game_id, int type, int comment_id, Callback callback);

    //------------获取Oss签-------------
    void getOssSign(Context context, int pathType, Callback<OssSignModel> callback);

    //-------------话题点赞----------------
    void likeDiscuss(Context context, String id, int status, Callback<DiscussLikeModel> callback);

    //-------------评论点赞----------------
    void likeDiscussReply(Context context, String id, int status, Callback<DiscussReplyLikeModel> callback);

    //-------------增加关注的ID----------------
    void getAttentionList(Context context, String attention, Callback<BaseModel> callback);

    //-------------新闻评论点赞----------------
    void newsCommentLike(Context context, String newsId, int type, String commentId, BaseHttpCallBack callback);

    //-------------圈子动态点赞----------------
    void circleTopicLike(Context context, int dynamicId, int type, BaseHttpCallBack callback);

    //-------------批量关注推荐的用户----------------
    void userListAttention(Context context, String attentionList, BaseHttpCallBack callback);


}
