/*
 * Declares the circle module's HTTP endpoints for Retrofit, each returning an RxJava Observable
 * that emits the parsed response model. Older topic and comment calls use root paths such as
 * /dynamic and /comment, while discuss, reply, tag and category calls sit under the /api/v1.40
 * prefix. POST calls marked @FormUrlEncoded send their map as a form body, @Multipart calls send a
 * list of file parts, and GET calls append their map as query parameters. Several methods share
 * one path and differ only in the model the response is converted into, so the caller picks the
 * method by the fields it needs.
 */
package com.milelia.gameplatform.module.circle.client;

import com.milelia.gameplatform.model.DataBooleanModel;
import com.milelia.gameplatform.module.circle.model.CategoryIndexModel;
import com.milelia.gameplatform.module.circle.model.DeleteTopicCommentModel;
import com.milelia.gameplatform.module.circle.model.DiscussCategoryModel;
import com.milelia.gameplatform.module.circle.model.DiscussDeleteModel;
import com.milelia.gameplatform.module.circle.model.DiscussDetailModel;
import com.milelia.gameplatform.module.circle.model.DiscussIndexModel;
import com.milelia.gameplatform.module.circle.model.DiscussLikeModel;
import com.milelia.gameplatform.module.circle.model.DiscussListModel;
import com.milelia.gameplatform.module.circle.model.DiscussPublishModel;
import com.milelia.gameplatform.module.circle.model.DiscussReplyAddModel;
import com.milelia.gameplatform.module.circle.model.DiscussReplyAgreeModel;
import com.milelia.gameplatform.module.circle.model.DiscussReplyCommentModel;
import com.milelia.gameplatform.module.circle.model.DiscussReplyDetailModel;
import com.milelia.gameplatform.module.circle.model.DiscussReplyLikeModel;
import com.milelia.gameplatform.module.circle.model.DiscussReplyListModel;
import com.milelia.gameplatform.module.circle.model.DiscussSearchModel;
import com.milelia.gameplatform.module.circle.model.DiscussShareModel;
import com.milelia.gameplatform.module.circle.model.ReplyCommentListModel;
import com.milelia.gameplatform.module.circle.model.ReplyDiscussDetailCommentDeleteModel;
import com.milelia.gameplatform.module.circle.model.SendCommentForTopicModel;
import com.milelia.gameplatform.module.circle.model.SendTopicSuccessModel;
import com.milelia.gameplatform.module.circle.model.TagIndexModel;
import com.milelia.gameplatform.module.circle.model.TopicDetailCommentModel;
import com.milelia.gameplatform.module.circle.model.TopicDetailModel;
import com.milelia.gameplatform.module.circle.model.TopicLikePeopleModel;
import com.milelia.gameplatform.module.circle.model.UploadCompressImgModel;
import com.milelia.gameplatform.module.circle.model.UploadVideoImgModel;
import com.milelia.gameplatform.module.circle.model.UploadVideoModel;
import com.milelia.gameplatform.module.rankboard.model.SendCommentForOneCommentModel;
import com.milelia.gameplatform.module.user.model.DynamicCircleModel;
import com.milelia.gameplatform.module.user.model.UploadImgModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation at runtime; because every path starts with a slash, it
 * resolves from the host root of the configured base URL rather than from any path in that URL.
 */
public interface CircleApi {

    /**
     * 发布话题的评论
     */
    @FormUrlEncoded
    @POST("/sendComment")
    Observable<SendCommentForTopicModel> sendCommentForTopic(@FieldMap HashMap<String, String> map);

    /**
     * Posts to the same /sendComment path as sendCommentForTopic; only the response model differs,
     * so the choice depends on which fields the caller reads back.
     */
    @FormUrlEncoded
    @POST("/sendComment")
    Observable<SendCommentForOneCommentModel> sendCommentForOneComment(@FieldMap HashMap<String, String> map);

    /**
     * 上传话题的图片，视频或者视频缩略图
     */
    @POST("/dynamic/upload")
    @Multipart
    Observable<UploadImgModel> uploadCircleTopicPicFile(@Part List<MultipartBody.Part> fileParam);

    /**
     * 上传压缩话题图片
     */
    @POST("/dynamic/upload")
    @Multipart
    Observable<UploadCompressImgModel> uploadCircleTopicCompressPicFile(@Part List<MultipartBody.Part> fileParam);

    /**
     * 上传话题的视频
     */
    @POST("/dynamic/upload")
    @Multipart
    Observable<UploadVideoModel> uploadCircleTopicVideoFile(@Part List<MultipartBody.Part> fileParam);

    /**
     * 上传话题的视频缩略图
     */
    @POST("/dynamic/upload")
    @Multipart
    Observable<UploadVideoImgModel> uploadCircleTopicVideoPicFile(@Part List<MultipartBody.Part> fileParam);

    /**
     * 发送话题内容，文件的URL以及url
     */
    @FormUrlEncoded
    @POST("/dynamic/send")
    Observable<SendTopicSuccessModel> sendCircleTopic(@FieldMap Map<String, String> map);


    /**
     * 话题列表综合话题接口
     */
    @GET("/dynamic/publicDynamic")
    Observable<DynamicCircleModel> getComprehensiveTopicData(@QueryMap Map<String, Integer> map);

    /**
     * 话题列表关注话题接口
     */
    @GET("/dynamic/attentionDynamic")
    Observable<DynamicCircleModel> getAttentionTopicData(@QueryMap Map<String, Integer> map);


    /**
     * 话题列表同城话题接口
     */
    @GET("/dynamic/cityDynamic")
    Observable<DynamicCircleModel> getSameCityTopicData(@QueryMap Map<String, Integer> map);

    /**
     * 话题列表俱乐部动态接口
     */
    @GET("/dynamic/clubDynamic")
    Observable<DynamicCircleModel> getClubTopicData(@QueryMap Map<String, Integer> map);

    /**
     * 获取话题列表详局
     */
    @GET("/dynamic/item")
    Observable<TopicDetailModel> getCircleTopicDetailData(@QueryMap Map<String, Integer> map);

    /**
     * 获取话题列表评论详情，分页获取
     */
    @GET("/comment/list")
    Observable<TopicDetailCommentModel> getCircleTopicCommentData(@QueryMap Map<String, Integer> map);

    /**
     * 删除话题
     */
    @FormUrlEncoded
    @POST("/dynamic/delete")
    Observable<DataBooleanModel> deleteTopic(@FieldMap HashMap<String, String> map);

    /**
     * 获取动态的部分点赞用户列表
     */
    @GET("/dynamic/topLike")
    Observable<TopicLikePeopleModel> getCircleTopicLikeList(@QueryMap Map<String, String> map);

    /**
     * 获取一条动态中赞的用户列表
     */
    @GET("/dynamic/likeList")
    Observable<TopicLikePeopleModel> getCircleTopicLikeListInfo(@QueryMap Map<String, String> map);

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("/comment/delete")
    Observable<DeleteTopicCommentModel> deleteTopicComment(@FieldMap HashMap<String, String> map);

    /**
     * Each map entry becomes one form field, and Retrofit rejects a null key or value in the map
     * with an exception when the request is built.
     */
    @FormUrlEncoded
    @POST("/api/v1.40/discuss/publish")
    Observable<DiscussPublishModel> discussPublish(@FieldMap HashMap<String, String> map);

    /**
     * Parameterless GET, as is getDiscussIndex below; no query string is appended.
     */
    @GET("/api/v1.40/discuss/category")
    Observable<DiscussCategoryModel> getDiscussCategory();

    @GET("/api/v1.40/discuss/index")
    Observable<DiscussIndexModel> getDiscussIndex();

    /**
     * List, detail and reply-list lookups take string-valued query maps, unlike the integer maps
     * of the older /dynamic and /comment GET calls, so numeric ids and page values are passed here
     * as strings.
     */
    @GET("/api/v1.40/discuss/lists")
    Observable<DiscussListModel> getDiscussList(@QueryMap Map<String, String> map);

    @GET("/api/v1.40/discuss/detail")
    Observable<DiscussDetailModel> getDiscussDetail(@QueryMap Map<String, String> map);

    @GET("/api/v1.40/discuss-reply/lists")
    Observable<DiscussReplyListModel> getDiscussReplyList(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/api/v1.40/discuss-reply/add")
    Observable<DiscussReplyAddModel> discussReplyAdd(@FieldMap HashMap<String, String> map);

    /**
     * Likes a whole discussion, whereas discussReplyLike targets a single reply.
     */
    @FormUrlEncoded
    @POST("/api/v1.40/discuss/like")
    Observable<DiscussLikeModel> disscussLike(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/api/v1.40/discuss-reply/like")
    Observable<DiscussReplyLikeModel> discussReplyLike(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/api/v1.40/discuss-reply/agree")
    Observable<DiscussReplyAgreeModel> discussReplyAgree(@FieldMap HashMap<String, String> map);

    /**
     * Reply deletion and discussion deletion both parse into DiscussDeleteModel, so one response
     * handler can serve both.
     */
    @FormUrlEncoded
    @POST("/api/v1.40/discuss-reply/delete")
    Observable<DiscussDeleteModel> discussReplyDelete(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/api/v1.40/discuss/delete")
    Observable<DiscussDeleteModel> discussDelete(@FieldMap HashMap<String, String> map);

    /**
     * Search and share are GETs, so their map entries are URL-encoded into the query string
     * instead of being sent in a body.
     */
    @GET("/api/v1.40/discuss/search")
    Observable<DiscussSearchModel> discussSearch(@QueryMap HashMap<String, String> map);

    @GET("/api/v1.40/discuss/share")
    Observable<DiscussShareModel> discussShare(@QueryMap HashMap<String, String> map);

    /**
     * Comments under a reply are fetched here, removed through replyCommentDelete and added
     * through discussReplyComment.
     */
    @GET("/api/v1.40/reply-comment/lists")
    Observable<ReplyCommentListModel> replyCommentLists(@QueryMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/api/v1.40/reply-comment/delete")
    Observable<ReplyDiscussDetailCommentDeleteModel> replyCommentDelete(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/api/v1.40/discuss-reply/comment")
    Observable<DiscussReplyCommentModel> discussReplyComment(@FieldMap HashMap<String, String> map);

    @GET("/api/v1.40/discuss-reply/detail")
    Observable<DiscussReplyDetailModel> discussReplyDetail(@QueryMap HashMap<String, String> map);

    @GET("/api/v1.40/tag/index")
    Observable<TagIndexModel> getTagIndex(@QueryMap HashMap<String, String> params);

    /**
     * Declares the wider Map type, so any map implementation can be passed, whereas getTagIndex
     * above requires a HashMap.
     */
    @GET("/api/v1.40/category/index")
    Observable<CategoryIndexModel> getCategoryIndex(@QueryMap Map<String ,String> params);
}
