/*
 * Builds parameters for the rank-board and game-comment requests and sends each through a private
 * load helper. load starts a ViewObserver tied to the host's lifecycle. Unlike NewsPresenter, it
 * keeps the host as a plain Object, so nothing is cast at construction. It also holds no
 * CompositeDisposable, so pending requests cannot be cleared from here. The service is the
 * rankboard GameApi created by NewsApiManager.
 */
package com.milelia.gameplatform.module.rankboard.presenter;

import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.view.ViewObserver;
import com.calnelor.baselib.view.BaseView;
import com.milelia.gameplatform.module.rankboard.client.GameApi;
import com.milelia.gameplatform.news.network.NewsApiManager;
import com.milelia.gameplatform.view.IBaseControl;
import com.milelia.gameplatform.view.IBaseView;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

import java.util.HashMap;

import io.reactivex.Observable;

/**
 * 排行榜模块的请求（module.rankboard.client.GameApi）：游戏评论详情和回复、编辑精选、游戏类型、
 * 攻略榜、热门游戏和游戏搜索。宿主实现 IBaseView 时每个回复原样交给 RequestSuccess，实现
 * BaseView 时交给 onDataLoaded，由宿主按 model 类型和 cd 处理；连不上服务器时调 NetWorkError，
 * 其余失败调 RequestError（宿主实现 IBaseControl 时），BaseView 宿主收到 onLoadError。
 */
public class GameCommentDetailPresenter {
    private GameApi api = NewsApiManager.getInstance().create(GameApi.class);
    private LifecycleProvider<?> provider;
    /**
     * Kept as Object because the host may implement IBaseView or BaseView; no type check is made
     * here.
     */
    private Object view;

    public GameCommentDetailPresenter(RxFragment fragment) {
        this.provider = fragment;
        this.view = fragment;
    }

    public GameCommentDetailPresenter(RxFragmentActivity activity) {
        this.provider = activity;
        this.view = activity;
    }

    private <T extends BaseModel> void load(Observable<T> observable) {
        // Uses the one-argument ViewObserver constructor, with no disposable container.
        new ViewObserver<T>(view).load(provider, observable);
    }

    //游戏评论详情
    public void getCommentDetail(int commentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("comment_id", String.valueOf(commentId));
        // Type 3 for a game comment and 4 for its replies, where NewsPresenter sends 1 and 2 on
        // the same kinds of call.
        params.put("type", "3");
        load(api.getCommentDetailByOneComment(params));
    }

    //游戏评论的回复列表
    public void getCommentReplies(int commentId, int page) {
        HashMap<String, String> params = new HashMap<>();
        // Replies are keyed by commID; the other calls use comment_id.
        params.put("commID", String.valueOf(commentId));
        params.put("type", "4");
        params.put("order", "2");
        params.put("page", String.valueOf(page));
        load(api.getCommentListByOneComment(params));
    }

    //回复游戏评论
    public void sendCommentReply(String gameId, String content, String commentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "4");
        params.put("game_id", gameId);
        params.put("content", content);
        params.put("comment_id", commentId);
        load(api.sendCommentForOneComment(params));
    }

    //点赞或取消点赞游戏评论，type 1 点赞 0 取消
    public void likeComment(String gameId, int type, int commentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", gameId);
        // type is sent exactly as passed, with no range check.
        params.put("type", String.valueOf(type));
        params.put("comment_id", String.valueOf(commentId));
        load(api.gameCommentLike(params));
    }

    //删除游戏评论
    public void deleteComment(String gameId, int commentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("game_id", gameId);
        params.put("comment_id", String.valueOf(commentId));
        load(api.deleteGameComment(params));
    }

    //删除游戏评论的回复
    public void deleteCommentReply(String gameId, int replyId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "4");
        params.put("game_id", gameId);
        params.put("reply_id", String.valueOf(replyId));
        load(api.deleteGameCommentReply(params));
    }

    //编辑精选游戏列表
    public void getEditorGames(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        load(api.getEditorGameList(params));
    }

    //游戏类型
    public void getGameTypes() {
        load(api.getGameTypeInfo());
    }

    //攻略榜类型
    public void getGameDegreeTypes() {
        load(api.getGameDegreeType());
    }

    //某一攻略榜的游戏列表
    public void getGameDegreeTypeList(int degreeType, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("degree_type", String.valueOf(degreeType));
        params.put("page", String.valueOf(page));
        load(api.getGameDegreeList(params));
    }

    //热门游戏
    public void loadHotGames() {
        load(api.getHotSearch());
    }

    //热门游戏（搜索页的热门标签）
    public void loadData() {
        // Delegates to loadHotGames, so both names send the same request.
        loadHotGames();
    }

    //按名称搜索游戏
    public void searchGames(String searchKey, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("searchKey", searchKey);
        params.put("page", String.valueOf(page));
        params.put("searchType", "0");
        load(api.searchGamesByName(params));
    }
}
