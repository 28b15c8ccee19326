/*
 * Declares the discussion endpoints as a Retrofit interface. DiscussApiManager creates the
 * implementation, and DiscussPresenter builds the parameter maps for most of these methods. Each
 * method returns an RxJava Observable, so no request goes out until something subscribes. GET
 * methods pass their map through @QueryMap as URL query parameters, while POST methods use
 * @FormUrlEncoded with @FieldMap so the map becomes a form body. Retrofit converts each map value
 * with toString(), so Integer maps work like String maps. A null key or value in any map makes
 * Retrofit fail the call with IllegalArgumentException, so absent parameters must be left out
 * rather than put as null.
 */
package com.milelia.gameplatform.discuss.network;

import com.milelia.gameplatform.model.DataBooleanModel;
import com.milelia.gameplatform.module.circle.model.CategoryIndexModel;
import com.milelia.gameplatform.module.circle.model.DiscussCategoryModel;
import com.milelia.gameplatform.module.circle.model.DiscussCommentLikeModel;
import com.milelia.gameplatform.module.circle.model.DiscussDeleteModel;
import com.milelia.gameplatform.module.circle.model.DiscussDeleteReplyModel;
import com.milelia.gameplatform.module.circle.model.DiscussDetailModel;
import com.milelia.gameplatform.module.circle.model.DiscussIndexBannerModel;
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
import com.milelia.gameplatform.module.circle.model.TopicLikePeopleModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface DiscussApi {

    /**
     * This method and getDiscussIndex send no parameters at all.
     */
    @GET("/api/v1.40/discuss/category")
    Observable<DiscussCategoryModel> fetchCategories();

    @GET("/api/v1.50/discuss/lists")
    Observable<DiscussListModel> getDiscussList(@QueryMap Map<String, String> params);

    @GET("/api/v1.50/discuss/index")
    Observable<DiscussIndexBannerModel> getDiscussIndex();

    @GET("/api/v1.50/discuss/detail")
    Observable<DiscussDetailModel> getDiscussDetail(@QueryMap Map<String, String> params);

    @GET("/api/v1.40/discuss-reply/lists")
    Observable<DiscussReplyListModel> getReplyList(@QueryMap Map<String, String> params);

    @GET("/api/v1.40/discuss-reply/detail")
    Observable<DiscussReplyDetailModel> getReplyDetail(@QueryMap HashMap<String, String> map);

    /**
     * DiscussPresenter.publishDiscuss fills this body: it always sends cty and adds text and imgs
     * only when they are non-empty.
     */
    @FormUrlEncoded
    @POST("/api/v1.50/discuss/publish")
    Observable<DiscussPublishModel> publishDiscuss(@FieldMap HashMap<String, String> map);

    @GET("/api/v1.40/discuss/share")
    Observable<DiscussShareModel> getDiscussShare(@QueryMap HashMap<String, String> map);

    /**
     * This is the only form body here built from Integer values. Retrofit writes each one as
     * decimal text, so _id 42 with status 1 goes out as _id=42&status=1.
     */
    @FormUrlEncoded
    @POST("/api/v1.40/discuss-reply/like")
    Observable<DiscussReplyLikeModel> likeReply(@FieldMap HashMap<String, Integer> params);

    @FormUrlEncoded
    @POST("/api/v1.40/discuss-reply/add")
    Observable<DiscussReplyAddModel> addReply(@FieldMap HashMap<String, String> replyInfo);

    @FormUrlEncoded
    @POST("/api/v1.40/discuss-reply/agree")
    Observable<DiscussReplyAgreeModel> agreeReply(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("/api/v1.40/discuss-reply/comment")
    Observable<DiscussReplyCommentModel> commentReply(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("/api/v1.40/discuss-reply/delete")
    Observable<DiscussDeleteReplyModel> deleteReply(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("/api/v1.40/discuss-comment/like")
    Observable<DiscussCommentLikeModel> likeComment(@FieldMap HashMap<String, String> params);

    @GET("/api/v1.50/discuss/search")
    Observable<DiscussSearchModel> searchDiscuss(@QueryMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("/api/v1.40/discuss/like")
    Observable<DiscussLikeModel> likeDiscuss(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("/api/v1.40/discuss/delete")
    Observable<DiscussDeleteModel> deleteDiscuss(@FieldMap HashMap<String, String> params);

    @GET("/api/v1.40/category/index")
    Observable<CategoryIndexModel> getCategoryIndex(@QueryMap Map<String, Integer> params);

    //动态列表查看点赞人列表
    @GET("/dynamic/likeList")
    Observable<TopicLikePeopleModel> getLikeList(@QueryMap Map<String, String> params);

    /**
     * This path and the likeList path above carry no /api prefix. Every path here begins with a
     * slash, so Retrofit resolves it from the root of the base URL's host and drops any path part
     * of the base URL.
     */
    @FormUrlEncoded
    @POST("/dynamic/delete")
    Observable<DataBooleanModel> deleteDynamic(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("/api/v1.40/reply-comment/delete")
    Observable<ReplyDiscussDetailCommentDeleteModel> deleteReplyComment(@FieldMap HashMap<String, String> params);

    /**
     * This is a GET, so the HashMap becomes query parameters such as rid=r1&page=2 rather than a
     * form body.
     */
    @GET("/api/v1.40/reply-comment/lists")
    Observable<ReplyCommentListModel> getReplyCommentList(@QueryMap HashMap<String, String> map);
}
