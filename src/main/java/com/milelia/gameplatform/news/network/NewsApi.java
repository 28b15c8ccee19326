/*
 * Declares the news, shop and comment endpoints as a Retrofit service, and each method returns an
 * RxJava Observable of the model parsed from the response. Reads use GET with a @QueryMap of
 * string parameters. Writes use POST with @FormUrlEncoded and a @FieldMap, which Retrofit requires
 * together. Callers build the maps, so the exact key names live in the presenter. Each path starts
 * with a slash, so Retrofit resolves it against the host of the base URL and drops any path the
 * base URL carries.
 */
package com.milelia.gameplatform.news.network;

import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.model.DataIntModel;
import com.milelia.gameplatform.module.news.model.AttentionNewsModel;
import com.milelia.gameplatform.module.news.model.GoodsListModel;
import com.milelia.gameplatform.module.news.model.NewsCommentListModel;
import com.milelia.gameplatform.module.news.model.NewsDetailModel;
import com.milelia.gameplatform.module.news.model.NewsIndexListModel;
import com.milelia.gameplatform.module.news.model.NewsListModel;
import com.milelia.gameplatform.module.news.model.NewsTypeModel;
import com.milelia.gameplatform.module.news.model.RecommendAttentionModel;
import com.milelia.gameplatform.module.news.model.RelatedGamesModel;
import com.milelia.gameplatform.module.news.model.SendCommentForNewsModel;
import com.milelia.gameplatform.module.news.model.ShopProfileModel;
import com.milelia.gameplatform.module.rankboard.model.CommentItemModel;
import com.milelia.gameplatform.module.rankboard.model.CommentLikeModel;
import com.milelia.gameplatform.module.rankboard.model.CommentListByOneCommentModel;
import com.milelia.gameplatform.module.rankboard.model.DeleteCommentModel;
import com.milelia.gameplatform.module.rankboard.model.DeleteCommentReplyModel;
import com.milelia.gameplatform.module.rankboard.model.SendCommentForOneCommentModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Three paths are each shared by two methods that differ only in their response model.
 * /comment/list serves both news comments and comment replies. /sendComment serves comments on a
 * news item and comments on a comment. /comment/delete serves both comments and replies. The
 * presenter sets a different type value for each case. Retrofit rejects a null map and any null
 * key or value in these maps. Some paths carry a version segment such as /api/v1.60 and others
 * have none. getNewsTypeList and getAttentionRecommendList take no parameters.
 */
public interface NewsApi {

    //新闻综合类列表 推荐
    @GET("/news/list")
    Observable<NewsListModel> getNewsList(@QueryMap Map<String, String> params);

    //新闻类型列表接口
    @GET("/newsType/list")
    Observable<NewsTypeModel> getNewsTypeList();

    //门店列表接口
    @GET("/api/v1.60/shop/goodslist")
    Observable<GoodsListModel> getGoodsList(@QueryMap  Map<String, String> params);

    //新闻综合首页列表接口
    @GET("/api/v1.40/index/index")
    Observable<NewsIndexListModel> getNewsIndexList(@QueryMap Map<String, String> params);

    //获取门店详情
    @GET("/api/v1.51/shop/profile")
    Observable<ShopProfileModel> getShopProfile(@QueryMap Map<String, String> params);

    //获取相关游戏列表接口
    @GET("/news/relatedGame")
    Observable<RelatedGamesModel> getRelatedGames(@QueryMap Map<String, String> params);

    //获取推荐列表
    @GET("/user/attentionRecommend/list")
    Observable<RecommendAttentionModel> getAttentionRecommendList();

    //获取新闻评论
    @GET("/comment/list")
    Observable<NewsCommentListModel> getNewsCommentList(@QueryMap Map<String, String> params);

    //获取新闻详情
    @GET("/news/item")
    Observable<NewsDetailModel> getNewsDetail(@QueryMap Map<String, String> params);


    //关注/取关游戏接口
    @FormUrlEncoded
    @POST("/user/listAttention")
    Observable<BaseModel> listAttention(@FieldMap HashMap<String, String> params);

    //通用：新闻点赞接口
    @FormUrlEncoded
    @POST("/news/like")
    Observable<DataIntModel> likeNews(@FieldMap HashMap<String, String> params);

    //关注/取消关注新闻
    @FormUrlEncoded
    @POST("/news/attention")
    Observable<AttentionNewsModel> attentionNews(@FieldMap HashMap<String, String> params);

    //新闻针对评论进行评论
    @FormUrlEncoded
    @POST("/sendComment")
    Observable<SendCommentForNewsModel> sendCommentForNews(@FieldMap HashMap<String, String> params);

    //评论针对评论进行评论
    @FormUrlEncoded
    @POST("/sendComment")
    Observable<SendCommentForOneCommentModel> sendCommentForOneComment(@FieldMap HashMap<String, String> params);


    //删除评论
    @FormUrlEncoded
    @POST("/comment/delete")
    Observable<DeleteCommentModel> deleteComment(@FieldMap HashMap<String, String> params);

    //获取评论详情
    @GET("/comment/item")
    Observable<CommentItemModel> getCommentItem(@QueryMap HashMap<String, String> params);

    //新闻评论点赞接口
    @FormUrlEncoded
    @POST("/news/comment/like")
    Observable<CommentLikeModel> likeComment(@FieldMap HashMap<String, String> params);

    //获取回复列表
    @GET("/comment/list")
    Observable<CommentListByOneCommentModel> getCommentList(@QueryMap HashMap<String, String> params);

    //删除评论回复
    @FormUrlEncoded
    @POST("/comment/delete")
    Observable<DeleteCommentReplyModel> deleteCommentReply(@FieldMap HashMap<String, String> params);


}
