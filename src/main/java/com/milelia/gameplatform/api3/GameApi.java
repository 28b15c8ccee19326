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

import m.b0.d;
import m.b0.e;
import m.b0.f;
import m.b0.o;
import m.b0.u;

/**
 * Endpoints for games, comments, search and reports. Several paths are shared by more than one
 * method, and the server tells the calls apart only by the "type" value the caller puts in the
 * map. Game comments use 3 and replies use 4.
 */
public interface GameApi {
    @e
    @o("/report")
    Observable<ReportModel> report(@d HashMap<String, String> map);

    /**
     * 搜索新闻
     */
    @f("/news/search")
    Observable<SearchNewsModel> searchNews(@u HashMap<String, String> map);

    /**
     * 搜索游戏
     */
    @f("/game/search")
    Observable<SearchGamesModel> searchGames(@u HashMap<String, String> map);

    /**
     * The map must carry game_id, type and comment_id, as built in GamePresenter.likeGameComment.
     */
    @e
    @o("/game/comment/like")
    Observable<CommentLikeModel> likeGameComment(@d HashMap<String, String> map);

    /**
     * This call takes no parameters. It returns the strategy categories used later as degree_type
     * in getGameDegreeList.
     */
    @f("/game/degree/type")
    Observable<GameDegreeTypeModel> getGameDegreeType();

    /**
     * 发表游戏评论
     */
    @e
    @o("/sendComment")
    Observable<SendCommentForOneCommentModel> sendComment(@d HashMap<String, String> trim);

    /**
     * 获取 游戏 评论列表
     */
    @f("/comment/list")
    Observable<GameCommentListModel> getGameCommentList(@u HashMap<String, String> map);

    /**
     * 获取评论详情
     */
    @f("/comment/item")
    Observable<CommentItemModel> getCommentItem(@u HashMap<String, String> map);

    /**
     * 发表评论回复
     */
    @e
    @o("/sendComment")
    Observable<SendCommentForOneCommentModel> sendCommentReply(@d HashMap<String, String> map);

    /**
     * 获取 评论回复列表
     */
    @f("/comment/list")
    Observable<CommentListByOneCommentModel> getCommentList(@u HashMap<String, String> map);

    /**
     * 游戏评论历史
     */
    @f("/comment/game/history")
    Observable<GameCommentHistoryModel> getGameCommentHistory(@u HashMap<String, String> map);

    /**
     * 关注游戏
     */
    @e
    @o("/game/attention")
    Observable<GameAttentionModel> setGameAttention(@d HashMap<String, String> trim);

    /**
     * 删除评论
     */
    @e
    @o("/comment/delete")
    Observable<DeleteCommentModel> deleteComment(@d HashMap<String, String> map);

    /**
     * 删除评论回复
     */
    @e
    @o("/comment/delete")
    Observable<DeleteCommentReplyModel> deleteCommentReply(@d HashMap<String, String> map);

    /**
     * 获取 游戏详情
     */
    @f("/game/item")
    Observable<GameDetailModel> getGameDetail(@u HashMap<String, String> map);

    /**
     * 获取 编辑精选 游戏列表
     */
    @f("/editorSelect/list")
    Observable<EditorGameModel> getEditorGames(@u Map<String, String> map);

    /**
     * 获取 游戏 类型
     */
    @f("/game/type")
    Observable<GameTypeModel> getGameTypes();

    /**
     * 获取 热门游戏
     */
    @f("/game/hotSearch")
    Observable<HotGameModel> getHotGames();

    /**
     * 获取 游戏  相关新闻列表
     */
    @f("/news/app/gameRecommend")
    Observable<GameRecommendModel> getGameRecommend(@u HashMap<String, String> map);

    /**
     * 获取 游戏  相关游戏列表
     */
    @f("/game/relatedGame")
    Observable<GameRelatedModel> getRelatedGame(@u HashMap<String, String> map);

    /**
     * 综合搜索游戏
     */
    @e
    @o("/game/complexSearch")
    Observable<GameComplexSearchModel> complexSearchGames(@d HashMap<String, String> map);

    /**
     * 攻略榜列表
     */
    @f("/game/degree/list")
    Observable<GameDegreeTypeListModel> getGameDegreeList(@u HashMap<String, String> map);

    /**
     * 点赞
     */
    @e
    @o("/dynamic/like")
    Observable<TopicLikeModel> likeTopic(@d HashMap<String, String> hashMap);
}
