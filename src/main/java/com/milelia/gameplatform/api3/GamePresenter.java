/*
 * Turns screen-level calls into requests on the shared GameApi. Each method fills a new HashMap
 * with string parameters and calls the matching GameApi method. It then hands the returned
 * Observable to the inherited load, or, in the two Observed variants, to subscribeWith together
 * with an Observer the caller supplies. Numbers are turned into decimal strings before they go
 * into the map. The GameApi comes from the ApiManager singleton when the presenter is built, so
 * presenters reuse the service it caches.
 */
package com.milelia.gameplatform.api3;

import com.trello.rxlifecycle3.components.RxActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;
import com.calnelor.baselib.present.RequestPresenter;
import com.calnelor.baselib.view.BaseView;
import com.milelia.gameplatform.utils.AppUtils;

import io.reactivex.Observer;

import java.util.HashMap;

/**
 * Parameter keys are spelled differently from one endpoint to the next (game_id, gameID, commID,
 * reply_id), so each key has to match its own endpoint exactly. A null value in any map is
 * rejected by Retrofit when the request is built.
 */
public class GamePresenter extends RequestPresenter {

    /**
     * Assigned in every constructor from ApiManager, which creates the service on first use.
     */
    private GameApi api;

    /**
     * The activity is cast to BaseView, so a host that does not implement it throws
     * ClassCastException here.
     */
    public GamePresenter(RxActivity activity) {
        super(activity, (BaseView) activity);
        api = ApiManager.getInstance().getApi();
    }

    /**
     * The same BaseView cast applies to the fragment.
     */
    public GamePresenter(RxFragment fragment) {
        super(fragment, (BaseView) fragment);
        api = ApiManager.getInstance().getApi();
    }

    /**
     * The same BaseView cast applies to this activity type.
     */
    public GamePresenter(RxFragmentActivity activity) {
        super(activity, (BaseView) activity);
        api = ApiManager.getInstance().getApi();
    }

    /**
     * 举报
     */
    public void reportSuspect(int reportType, int id, String reason) {
        // reportType and id become decimal strings, so 2 and 105 are sent as "2" and "105"; reason
        // is sent as given.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(reportType));
        map.put("suspect_id", String.valueOf(id));
        map.put("reason", reason);
        load(api.report(map));
    }

    /**
     * 搜索 新闻
     */
    public void searchNews(String searchKey, int page) {
        // searchKey is sent unchanged and page as its decimal string, for example page 1 becomes
        // "1".
        HashMap<String, String> map = new HashMap<>();
        map.put("searchKey", searchKey);
        map.put("page", String.valueOf(page));
        load(api.searchNews(map));
    }

    /**
     * 搜索 游戏
     */
    public void searchGames(String searchKey, int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("searchKey", searchKey);
        map.put("page", String.valueOf(page));
        // searchType is fixed at "0"; no argument changes it.
        map.put("searchType", String.valueOf(0));
        load(api.searchGames(map));
    }

    /**
     * 发表游戏评论
     * type为3
     *
     * @param gameId  游戏id
     * @param content 内容
     */
    public void sendGameComment(String gameId,
                                String content,
                                int score) {
        HashMap<String, String> map = new HashMap<>();
        // Type 3 marks a top-level game comment on the shared /sendComment path. score is sent as
        // its decimal string.
        map.put("type", "3");
        map.put("game_id", gameId);
        map.put("content", content);
        map.put("score", String.valueOf(score));
        // The reply method below posts to the same path with type 4 and a comment_id in place of
        // score.
        load(api.sendComment(map));
    }

    /**
     * 发表评论回复
     * type为4
     */
    public void sendCommentReply(String gameId,
                                 String content,
                                 String commentId) {
        // A reply carries both game_id and the parent comment_id, and type 4 tells the shared
        // endpoint that it is a reply.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "4");
        map.put("game_id", gameId);
        map.put("content", content);
        map.put("comment_id", commentId);
        load(api.sendCommentReply(map));
    }

    /**
     * 删除游戏评论
     * type为3
     *
     * @param id        游戏id
     * @param commentId 评论id
     */
    public void deleteGameComment(String id, int commentId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "3");
        map.put("game_id", id);
        // commentId + "" gives the same decimal string as String.valueOf, so 42 becomes "42".
        map.put("comment_id", commentId + "");
        load(api.deleteComment(map));
    }

    /**
     * Builds the same request as deleteGameComment but passes the caller's observer to
     * subscribeWith instead of calling load.
     */
    public void deleteGameCommentObserved(String id, int commentId, Observer observer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "3");
        map.put("game_id", id);
        map.put("comment_id", commentId + "");
        subscribeWith(api.deleteComment(map), observer);
    }

    /**
     * 删除评论回复
     * type为4
     *
     * @param id      游戏id
     * @param replyId 回复id
     */
    public void deleteCommentReply(String id, int replyId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "4");
        map.put("game_id", id);
        // A reply is addressed by reply_id, not comment_id, on the same delete path.
        map.put("reply_id", replyId + "");
        load(api.deleteCommentReply(map));
    }

    /**
     * 关注游戏
     */
    public void setGameAttention(String gameId, int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("game_id", gameId);
        // type is sent unchanged. The values it may take are set by the server.
        map.put("type", String.valueOf(type));
        load(api.setGameAttention(map));
    }

    /**
     * 点赞游戏评论
     *
     * @param gameId    游戏id
     * @param commentId 游戏评论id
     */
    public void likeGameComment(String gameId, int type, int commentId) {
        // type is sent as given, alongside the game id and the comment id.
        HashMap<String, String> map = new HashMap<>();
        map.put("game_id", gameId);
        map.put("type", String.valueOf(type));
        map.put("comment_id", String.valueOf(commentId));
        load(api.likeGameComment(map));
    }

    /**
     * 点赞游戏评论
     *
     * @param gameId    游戏id
     * @param commentId 游戏评论id
     */
    public void likeGameCommentObserved(String gameId, int type, int commentId, Observer observer) {
        // Builds the same map as likeGameComment but passes the caller's observer to subscribeWith
        // instead of calling load.
        HashMap<String, String> map = new HashMap<>();
        map.put("game_id", gameId);
        map.put("type", String.valueOf(type));
        map.put("comment_id", String.valueOf(commentId));
        subscribeWith(api.likeGameComment(map), observer);
    }

    /**
     * 获取评论详情
     */
    public void getCommentItem(int commentId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("comment_id", String.valueOf(commentId));
        // The detail lookup always sends type 3; only the comment id varies.
        map.put("type", "3");
        load(api.getCommentItem(map));
    }

    /**
     * 游戏评论列表
     */
    public void getGameCommentList(String id, int orderBy, int page) {
        HashMap<String, String> map = new HashMap<>();
        // This list names the game gameID and takes orderBy, while the reply list below uses
        // commID and order.
        map.put("gameID", id);
        map.put("type", "3");
        map.put("orderBy", String.valueOf(orderBy));
        map.put("page", String.valueOf(page));
        load(api.getGameCommentList(map));
    }

    /**
     * 评论回复列表
     */
    public void getCommentList(int id, int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("commID", String.valueOf(id));
        map.put("type", "4");
        // Replies are always requested with order 2, so callers choose only the parent id and the
        // page.
        map.put("order", String.valueOf(2));
        map.put("page", String.valueOf(page));
        load(api.getCommentList(map));
    }

    /**
     * 编辑精选游戏列表
     */
    public void getEditorGames(int page) {
        // Only the page number is sent; for example page 3 becomes "3".
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        load(api.getEditorGames(map));
    }

    /**
     * 游戏评论历史
     */
    public void getGameCommentHistory(String id) {
        // The user id is read from AppUtils on each call rather than passed in; if it is null,
        // Retrofit rejects the query value.
        String userId = AppUtils.getUserId();
        HashMap<String, String> map = new HashMap<>();
        map.put("game_id", id);
        map.put("user_id", userId);
        load(api.getGameCommentHistory(map));
    }

    /**
     * 综合搜索游戏
     */
    public void complexSearchGames(String searchKey, int gameType, int page,
                                   HashMap<String, String> timesMap,
                                   HashMap<String, String> playerMap) {
        HashMap<String, String> map = new HashMap<>();
        map.put("searchKey", searchKey);
        // A gameType of 0 is sent as -1, and any other value as itself: 0 gives "-1" and 5 gives
        // "5".
        map.put("game_type", gameType == 0 ? String.valueOf(-1) : String.valueOf(gameType));
        map.put("page", String.valueOf(page));
        // timesMap and playerMap must be non-null and hold the keys min and max. A missing key
        // yields null, which Retrofit rejects as a field value.
        map.put("time[min]", timesMap.get("min"));
        map.put("time[max]", timesMap.get("max"));
        map.put("player[min]", playerMap.get("min"));
        map.put("player[max]", playerMap.get("max"));
        // Both publication-date bounds are always -1.
        map.put("pub_date[min]", String.valueOf(-1));
        map.put("pub_date[max]", String.valueOf(-1));
        load(api.complexSearchGames(map));
    }

    /**
     * 游戏攻略列表
     */
    public void getGameDegreeList(int degreeType, int page) {
        // degreeType and page are both sent as decimal strings.
        HashMap<String, String> map = new HashMap<>();
        map.put("degree_type", String.valueOf(degreeType));
        map.put("page", String.valueOf(page));
        load(api.getGameDegreeList(map));
    }

    /**
     * 游戏攻略类型
     */
    public void getGameDegreeType() {
        // Takes no parameters; it fetches the list of degree types whose values getGameDegreeList
        // accepts.
        load(api.getGameDegreeType());
    }

    /**
     * 游戏详情
     */
    public void getGameDetail(String id) {
        // The game is keyed as gameID here, not game_id.
        HashMap<String, String> map = new HashMap<>();
        map.put("gameID", id);
        load(api.getGameDetail(map));
    }

    /**
     * 游戏类型
     */
    public void getGameTypes() {
        // No parameters are sent.
        load(api.getGameTypes());
    }

    /**
     * 热门游戏
     */
    public void getHotGames() {
        // No parameters are sent.
        load(api.getHotGames());
    }

    /**
     * 相关新闻
     */
    public void getGameRecommend(String id, int page) {
        // Related news is paged by page, keyed by game_id.
        HashMap<String, String> map = new HashMap<>();
        map.put("game_id", id);
        map.put("page", String.valueOf(page));
        load(api.getGameRecommend(map));
    }

    /**
     * 相关游戏
     */
    public void getRelatedGame(String id) {
        // Sends only game_id, with no page parameter.
        HashMap<String, String> map = new HashMap<>();
        map.put("game_id", id);
        load(api.getRelatedGame(map));
    }
}
