/*
 * Declares the Retrofit endpoints for games, comments, editor picks, news, clubs and reports. Each
 * method returns an RxJava Observable that sends its HTTP request on subscription and converts the
 * body into the named model. GET methods put their map entries in the query string. Every POST
 * method is marked @FormUrlEncoded, because Retrofit needs that for @FieldMap to send the entries
 * as a form body. Paths begin with a slash, so they resolve from the root of the base URL's host
 * rather than from the base URL's own path.
 */
package com.milelia.gameplatform.module.rankboard.client;

import com.milelia.gameplatform.model.DataBooleanModel;
import com.milelia.gameplatform.module.circle.model.TopicLikeModel;
import com.milelia.gameplatform.module.rankboard.model.DeleteGameCommentReplyModel;
import com.milelia.gameplatform.module.rankboard.model.EditorGameModel;
import com.milelia.gameplatform.module.rankboard.model.GameAttentionModel;
import com.milelia.gameplatform.module.rankboard.model.CommentListByOneCommentModel;
import com.milelia.gameplatform.module.rankboard.model.GameCommentHistoryModel;
import com.milelia.gameplatform.module.rankboard.model.GameCommentItemModel;
import com.milelia.gameplatform.module.rankboard.model.GameCommentLikeModel;
import com.milelia.gameplatform.module.rankboard.model.GameCommentListModel;
import com.milelia.gameplatform.module.rankboard.model.GameComplexSearchModel;
import com.milelia.gameplatform.module.rankboard.model.GameDegreeTypeListModel;
import com.milelia.gameplatform.module.rankboard.model.GameDegreeTypeModel;
import com.milelia.gameplatform.module.rankboard.model.GameDetailModel;
import com.milelia.gameplatform.module.rankboard.model.GameListModel;
import com.milelia.gameplatform.module.rankboard.model.GameRecommendModel;
import com.milelia.gameplatform.module.rankboard.model.GameRelatedModel;
import com.milelia.gameplatform.module.rankboard.model.GameSearchModel;
import com.milelia.gameplatform.module.rankboard.model.GameTypeModel;
import com.milelia.gameplatform.module.rankboard.model.HotGameModel;
import com.milelia.gameplatform.module.rankboard.model.ReportModel;
import com.milelia.gameplatform.module.rankboard.model.SearchClubsModel;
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

public interface GameApi {

    @GET("/game/all")
    Observable<GameListModel> getGameAll(@QueryMap HashMap<String, String> query);

    @GET("/game/type")
    Observable<GameTypeModel> getGameTypeInfo();

    /**
     * Shares the /game/search path with searchGamesByName, but the two differ. This method POSTs
     * form fields and parses a GameSearchModel. searchGamesByName sends a GET query and parses a
     * SearchGamesModel.
     */
    @FormUrlEncoded
    @POST("/game/search")
    Observable<GameSearchModel> getGameSearch(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("/game/complexSearch")
    Observable<GameComplexSearchModel> getGameComplexSearch(@FieldMap HashMap<String, String> fields);

    @GET("/game/item")
    Observable<GameDetailModel> getGameDetails(@QueryMap HashMap<String, String> query);

    @GET("/game/hotSearch")
    Observable<HotGameModel> getHotSearch();

    @GET("/comment/game/history")
    Observable<GameCommentHistoryModel> getGameCommentHistory(@QueryMap HashMap<String, String> query);

    /**
     * Uses TopicLikeModel from the circle module as its response type.
     */
    @FormUrlEncoded
    @POST("/dynamic/like")
    Observable<TopicLikeModel> circleTopicLike(@FieldMap HashMap<String, String> fields);

    /**
     * Apart from its name, this declaration is identical to sendCommentForGame: same /sendComment
     * path, form body and response type.
     */
    @FormUrlEncoded
    @POST("/sendComment")
    Observable<SendCommentForOneCommentModel> sendCommentForOneComment(@FieldMap HashMap<String, String> fields);

    /**
     * getCommentList calls the same /comment/list endpoint but parses it into
     * GameCommentListModel. The response must therefore fit whichever model the chosen method
     * names.
     */
    @GET("/comment/list")
    Observable<CommentListByOneCommentModel> getCommentListByOneComment(@QueryMap HashMap<String, String> query);

    @FormUrlEncoded
    @POST("/game/attention")
    Observable<GameAttentionModel> gameAttention(@FieldMap HashMap<String, String> fields);

    @GET("/comment/item")
    Observable<GameCommentItemModel> getCommentDetailByOneComment(@QueryMap HashMap<String, String> query);

    @FormUrlEncoded
    @POST("/game/comment/like")
    Observable<GameCommentLikeModel> gameCommentLike(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("/sendComment")
    Observable<SendCommentForOneCommentModel> sendCommentForGame(@FieldMap HashMap<String, String> fields);

    /**
     * Takes a plain Map, not a HashMap, so any Map implementation can supply the query.
     */
    @GET("/editorSelect/list")
    Observable<EditorGameModel> getEditorGameList(@QueryMap Map<String, String> params);

    @GET("/comment/list")
    Observable<GameCommentListModel> getCommentList(@QueryMap HashMap<String, String> query);

    @GET("/game/degree/type")
    Observable<GameDegreeTypeModel> getGameDegreeType();

    @GET("/game/degree/list")
    Observable<GameDegreeTypeListModel> getGameDegreeList(@QueryMap HashMap<String, String> query);

    @GET("/game/search")
    Observable<SearchGamesModel> searchGamesByName(@QueryMap HashMap<String, String> query);

    @GET("/news/search")
    Observable<SearchNewsModel> searchDocsByName(@QueryMap HashMap<String, String> query);

    @GET("/news/app/gameRecommend")
    Observable<GameRecommendModel> getRecommendDoc(@QueryMap HashMap<String, String> query);

    @GET("/game/relatedGame")
    Observable<GameRelatedModel> getRelatedGames(@QueryMap HashMap<String, String> query);


    /**
     * Hits the same /comment/delete endpoint as deleteGameCommentReply. This method parses into
     * DataBooleanModel, while the other parses into DeleteGameCommentReplyModel, whose data is a
     * boolean.
     */
    @FormUrlEncoded
    @POST("/comment/delete")
    Observable<DataBooleanModel> deleteGameComment(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("/comment/delete")
    Observable<DeleteGameCommentReplyModel> deleteGameCommentReply(@FieldMap HashMap<String, String> fields);

    /**
     * Parses into SearchClubsModel, whose data list is the type SearchClubsAdapter renders.
     */
    @GET("/club/simpleSearch")
    Observable<SearchClubsModel> searchClubsByName(@QueryMap HashMap<String, String> query);

    @FormUrlEncoded
    @POST("/report")
    Observable<ReportModel> reportContent(@FieldMap HashMap<String, String> fields);

}
