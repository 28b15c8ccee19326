/*
 * Declares the HTTP endpoints as a Retrofit service, with each method mapping one path to a
 * response model wrapped in an RxJava Observable. GET methods send their map as query parameters
 * through @QueryMap. POST methods send it as form fields, which is why each of them pairs
 * @FormUrlEncoded with @FieldMap. Every path begins with a slash, so Retrofit resolves it against
 * the host of the base URL rather than appending it to the base path. Some paths serve two methods
 * that differ only in the model the response is parsed into.
 */
package com.milelia.gameplatform.api3;

import com.milelia.gameplatform.module.circle.model.TopicLikeModel;
import com.milelia.gameplatform.module.rankboard.model.CommentItemModel;
import com.milelia.gameplatform.module.rankboard.model.CommentLikeModel;
import com.milelia.gameplatform.module.rankboard.model.CommentListByOneCommentModel;
import com.milelia.gameplatform.module.rankboard.model.DeleteCommentModel;
import com.milelia.gameplatform.module.rankboard.model.DeleteCommentReplyModel;
import com.milelia.gameplatform.module.rankboard.model.EditorGameModel;
import com.milelia.gameplatform.module.rankboard.model.GameAttentionModel;
import com.milelia.gameplatform.module.rankboard.model.GameCommentHistoryModel;
import com.milelia.gameplatform.module.rankboard.model.GameCommentListModel;
import com.milelia.gameplatform.module.rankboard.model.GameComplexSearchModel;
import com.milelia.gameplatform.module.rankboard.model.GameDegreeTypeListModel;
import com.milelia.gameplatform.module.rankboard.model.GameDegreeTypeModel;
import com.milelia.gameplatform.module.rankboard.model.GameDetailModel;
import com.milelia.gameplatform.module.rankboard.model.GameRecommendModel;
import com.milelia.gameplatform.module.rankboard.model.GameRelatedModel;
import com.milelia.gameplatform.module.rankboard.model.GameTypeModel;
import com.milelia.gameplatform.module.rankboard.model.HotGameModel;
import com.milelia.gameplatform.module.rankboard.model.ReportModel;
import com.milelia.gameplatform.module.rankboard.model.SearchGamesModel;
import com.milelia.gameplatform.module.rankboard.model.SearchNewsModel;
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
 * Three pairs of methods share a path. sendComment and sendCommentReply both post /sendComment,
 * and getGameCommentList and getCommentList both read /comment/list. deleteComment and
 * deleteCommentReply both post /comment/delete. In each pair, the type value the caller puts in
 * the map tells the server which kind is meant.
 */
public interface GameApi {
    /**
     * The map's entries become the form fields. Retrofit rejects a null key or value when it
     * builds the request, so every entry must hold a real string.
     */
    @FormUrlEncoded
    @POST("/report")
    Observable<ReportModel> report(@FieldMap HashMap<String, String> map);

    /**
     * 搜索新闻
     */
    @GET("/news/search")
    Observable<SearchNewsModel> searchNews(@QueryMap HashMap<String, String> map);

    /**
     * 搜索游戏
     */
    @GET("/game/search")
    Observable<SearchGamesModel> searchGames(@QueryMap HashMap<String, String> map);

    /**
     * Has the same shape as likeTopic, the last method here, which posts to /dynamic/like and
     * parses a TopicLikeModel instead.
     */
    @FormUrlEncoded
    @POST("/game/comment/like")
    Observable<CommentLikeModel> likeGameComment(@FieldMap HashMap<String, String> map);

    /**
     * Takes no map, like getGameTypes and getHotGames, so the request carries nothing but the
     * path.
     */
    @GET("/game/degree/type")
    Observable<GameDegreeTypeModel> getGameDegreeType();

    /**
     * 发表游戏评论
     */
    @FormUrlEncoded
    @POST("/sendComment")
    Observable<SendCommentForOneCommentModel> sendComment(@FieldMap HashMap<String, String> map);

    /**
     * 获取 游戏 评论列表
     */
    @GET("/comment/list")
    Observable<GameCommentListModel> getGameCommentList(@QueryMap HashMap<String, String> map);

    /**
     * 获取评论详情
     */
    @GET("/comment/item")
    Observable<CommentItemModel> getCommentItem(@QueryMap HashMap<String, String> map);

    /**
     * 发表评论回复
     */
    @FormUrlEncoded
    @POST("/sendComment")
    Observable<SendCommentForOneCommentModel> sendCommentReply(@FieldMap HashMap<String, String> map);

    /**
     * 获取 评论回复列表
     */
    @GET("/comment/list")
    Observable<CommentListByOneCommentModel> getCommentList(@QueryMap HashMap<String, String> map);

    /**
     * 游戏评论历史
     */
    @GET("/comment/game/history")
    Observable<GameCommentHistoryModel> getGameCommentHistory(@QueryMap HashMap<String, String> map);

    /**
     * 关注游戏
     */
    @FormUrlEncoded
    @POST("/game/attention")
    Observable<GameAttentionModel> setGameAttention(@FieldMap HashMap<String, String> map);

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("/comment/delete")
    Observable<DeleteCommentModel> deleteComment(@FieldMap HashMap<String, String> map);

    /**
     * 删除评论回复
     */
    @FormUrlEncoded
    @POST("/comment/delete")
    Observable<DeleteCommentReplyModel> deleteCommentReply(@FieldMap HashMap<String, String> map);

    /**
     * 获取 游戏详情
     */
    @GET("/game/item")
    Observable<GameDetailModel> getGameDetail(@QueryMap HashMap<String, String> map);

    /**
     * 获取 编辑精选 游戏列表
     */
    @GET("/editorSelect/list")
    Observable<EditorGameModel> getEditorGames(@QueryMap Map<String, String> map);

    /**
     * 获取 游戏 类型
     */
    @GET("/game/type")
    Observable<GameTypeModel> getGameTypes();

    /**
     * 获取 热门游戏
     */
    @GET("/game/hotSearch")
    Observable<HotGameModel> getHotGames();

    /**
     * 获取 游戏  相关新闻列表
     */
    @GET("/news/app/gameRecommend")
    Observable<GameRecommendModel> getGameRecommend(@QueryMap HashMap<String, String> map);

    /**
     * 获取 游戏  相关游戏列表
     */
    @GET("/game/relatedGame")
    Observable<GameRelatedModel> getRelatedGame(@QueryMap HashMap<String, String> map);

    /**
     * 综合搜索游戏
     */
    @FormUrlEncoded
    @POST("/game/complexSearch")
    Observable<GameComplexSearchModel> complexSearchGames(@FieldMap HashMap<String, String> map);

    /**
     * 攻略榜列表
     */
    @GET("/game/degree/list")
    Observable<GameDegreeTypeListModel> getGameDegreeList(@QueryMap HashMap<String, String> map);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("/dynamic/like")
    Observable<TopicLikeModel> likeTopic(@FieldMap HashMap<String, String> map);
}
