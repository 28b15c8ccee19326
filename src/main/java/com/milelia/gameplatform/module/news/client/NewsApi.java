/*
 * Retrofit interface for the news module's HTTP endpoints, covering the banner, categories, feeds,
 * topics, news detail, comments and replies, likes, follows, magazines and activities. Each method
 * returns an RxJava Observable of its response model, so a Retrofit instance with an RxJava call
 * adapter must create it. GET methods send their map as query parameters through @QueryMap. POST
 * methods are form-encoded and send their map as fields through @FieldMap. Some paths are shared
 * by two methods that parse the reply into different models: /comment/list, /sendComment and
 * /comment/delete. Every path begins with a slash, so Retrofit resolves it against the host root
 * of the base URL and drops any path segment that URL has.
 */
package com.milelia.gameplatform.module.news.client;

import com.milelia.gameplatform.model.BaseModel;
import com.milelia.gameplatform.model.DataBooleanModel;
import com.milelia.gameplatform.model.DataIntModel;
import com.milelia.gameplatform.module.news.model.AttentionNewsModel;
import com.milelia.gameplatform.module.news.model.MagazineListModel;
import com.milelia.gameplatform.module.news.model.MagazineSubjectsModel;
import com.milelia.gameplatform.module.news.model.NewsCommentItemModel;
import com.milelia.gameplatform.module.news.model.NewsCommentListModel;
import com.milelia.gameplatform.module.news.model.NewsDetailModel;
import com.milelia.gameplatform.module.news.model.NewsIndexListModel;
import com.milelia.gameplatform.module.news.model.NewsListModel;
import com.milelia.gameplatform.module.news.model.NewsRecomModel;
import com.milelia.gameplatform.module.news.model.NewsTypeModel;
import com.milelia.gameplatform.module.news.model.RecommendAttentionModel;
import com.milelia.gameplatform.module.news.model.RelatedGamesModel;
import com.milelia.gameplatform.module.news.model.SelectActiveModel;
import com.milelia.gameplatform.module.news.model.SendCommentForNewsModel;
import com.milelia.gameplatform.module.news.model.SpecialTopicInfoModel;
import com.milelia.gameplatform.module.news.model.SpecialTopicListModel;
import com.milelia.gameplatform.module.rankboard.model.DeleteGameCommentReplyModel;
import com.milelia.gameplatform.module.rankboard.model.CommentListByOneCommentModel;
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
 * 资讯模块接口
 */

public interface NewsApi {

    /**
     * 获取新闻轮播图
     */
    @GET("/banner/list")
    Observable<NewsRecomModel> getBannelDatas();

    /**
     * 获取新闻分类
     */
    @GET("/newsType/list")
    Observable<NewsTypeModel> getNewsType();

    /**
     * 获取新闻分类内容
     */
    @GET("/news/list")
    Observable<NewsListModel> getNewsData(@QueryMap Map<String, String> params);

    //新闻主页内容
    @GET("/api/v1.40/index/index")
    Observable<NewsIndexListModel> getNewsIndexData(@QueryMap Map<String, String> params);

    /**
     * 获取专题列表
     */
    @GET("/api/v1.30/topic/lists")
    Observable<SpecialTopicListModel> getSpecialTopicList(@QueryMap HashMap<String, String> params);

    /**
     * 获取专题详情
     */
    @GET("/api/v1.30/topic/detail")
    Observable<SpecialTopicInfoModel> getSpecialTopicInfo(@QueryMap HashMap<String, String> params);

    /**
     * 获取新闻关联游戏接口
     */
    @GET("/news/relatedGame")
    Observable<RelatedGamesModel> getNewsRelatedGame(@QueryMap Map<String, String> params);

    /**
     * 获取新闻详情
     */
    @GET("/news/item")
    Observable<NewsDetailModel> getNewsDetail(@QueryMap Map<String, String> params);

    /**
     * 获取新闻评论列表
     */
    @GET("/comment/list")
    Observable<NewsCommentListModel> getNewsCommentList(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/news/like")
    Observable<DataIntModel> newsLike(@FieldMap HashMap<String, String> params);

    //[新闻]点赞评论接口
    @FormUrlEncoded
    @POST("/news/comment/like")
    Observable<DataIntModel> newsCommentLike(@FieldMap HashMap<String, String> params);

    /**
     * 获取推荐关注的列表
     */
    @GET("/user/attentionRecommend/list")
    Observable<RecommendAttentionModel> getRecommendAttention();

    /**
     * 关注或取消[新闻]作者
     */
    @FormUrlEncoded
    @POST("/news/attention")
    Observable<AttentionNewsModel> newsAttention(@FieldMap HashMap<String, String> params);

    /**
     * 发表新闻评论
     */
    @FormUrlEncoded
    @POST("/sendComment")
    Observable<SendCommentForNewsModel> sendCommentForNews(@FieldMap HashMap<String, String> params);

    /**
     * 关注或取消单个游戏评论聚合人
     */
    @FormUrlEncoded
    @POST("/user/listAttention")
    Observable<BaseModel> userListAttention(@FieldMap HashMap<String, String> params);

   /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("/comment/delete")
    Observable<DataBooleanModel> deleteNewsComment(@FieldMap HashMap<String, String> params);

    /**
     * 删除评论回复
     */
    @FormUrlEncoded
    @POST("/comment/delete")
    Observable<DeleteGameCommentReplyModel> deleteNewsCommentReply(@FieldMap HashMap<String, String> params);

    /**
     * 发表单个评论之后的回复
     */
    @FormUrlEncoded
    @POST("/sendComment")
    Observable<SendCommentForOneCommentModel> sendCommentForOneComment(@FieldMap HashMap<String, String> params);

    /**
     * 获取单个评论列表
     */
    @GET("/comment/list")
    Observable<CommentListByOneCommentModel> getCommentListByOneComment(@QueryMap HashMap<String, String> params);

    /**
     * 获取评论详情
     */
    @GET("/comment/item")
    Observable<NewsCommentItemModel> getCommentDetailByOneComment(@QueryMap HashMap<String, String> params);

    /**
     * 获取杂志列表（按年、月分组）
     */
    @GET("/api/v1.30/magazine/lists")
    Observable<MagazineListModel> getMagazineList();

    /**
     * 获取杂志目录
     */
    @GET("/api/v1.30/magazine/subjects")
    Observable<MagazineSubjectsModel> getMagazineSubjects(@QueryMap HashMap<String, String> params);

    /**
     * 获取活动列表
     */
    @GET("/api/v1.30/activity/lists")
    Observable<SelectActiveModel> getActiveList(@QueryMap HashMap<String, String> params);
}
