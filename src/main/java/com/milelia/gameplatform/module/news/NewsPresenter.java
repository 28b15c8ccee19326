/*
 * Builds the request parameters for the news screens and passes every service observable to one
 * private load helper. load starts a ViewObserver bound to the host's lifecycle. Each public
 * method fills a HashMap of strings, turning numbers into decimal text with String.valueOf. All
 * requests share one CompositeDisposable, so clearData drops every pending one at once. The host
 * fragment or activity is both the lifecycle provider and the view.
 */
package com.milelia.gameplatform.module.news;

import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.view.ViewObserver;
import com.milelia.gameplatform.module.news.client.NewsApi;
import com.milelia.gameplatform.news.network.NewsApiManager;
import com.milelia.gameplatform.view.IBaseControl;
import com.milelia.gameplatform.view.IBaseView;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 资讯模块的请求（module.news.client.NewsApi）。宿主须实现 IBaseView：每个回复原样交给
 * RequestSuccess，由宿主按 model 类型和 cd 处理；连不上服务器时调 NetWorkError，其余失败调
 * RequestError（宿主实现 IBaseControl 时）。
 */
public class NewsPresenter {
    /**
     * Created once per presenter from NewsApiManager; every request of this presenter goes through
     * it.
     */
    private NewsApi api = NewsApiManager.getInstance().create(NewsApi.class);
    private LifecycleProvider<?> provider;
    private IBaseView view;
    private CompositeDisposable disposables = new CompositeDisposable();

    public NewsPresenter(RxFragment fragment) {
        this.provider = fragment;
        // This cast throws ClassCastException at construction if the host does not implement
        // IBaseView. The activity constructor does the same.
        this.view = (IBaseView) fragment;
    }

    public NewsPresenter(RxFragmentActivity activity) {
        this.provider = activity;
        this.view = (IBaseView) activity;
    }

    private <T extends BaseModel> void load(Observable<T> observable) {
        // A new observer for each request, each given the shared disposables that clearData
        // empties.
        new ViewObserver<T>(view, disposables, false).load(provider, observable);
    }

    //刷新资讯页：新闻分类和推荐关注列表
    public void refreshNews() {
        // Two separate requests, so the host receives two replies.
        load(api.getNewsType());
        load(api.getRecommendAttention());
    }

    //退出登录时丢掉还没回来的请求
    public void clearData() {
        // Unlike dispose, clear leaves the container usable, so the presenter still works for
        // requests made after logout.
        disposables.clear();
    }

    //新闻轮播图
    public void getBannerData() {
        load(api.getBannelDatas());
    }

    //某一分类的新闻列表
    public void getNewsData(int page, int type, int skip, String exclude, int newsIsFinish) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("type", String.valueOf(type));
        params.put("skip", String.valueOf(skip));
        // A null exclude is left out of the map entirely.
        if (exclude != null) {
            params.put("exclude", exclude);
        }
        params.put("news_is_finish", String.valueOf(newsIsFinish));
        load(api.getNewsData(params));
    }

    //新闻综合首页，type为0时不传类型
    public void getNewsIndexData(int page, int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        if (type != 0) {
            params.put("type", String.valueOf(type));
        }
        load(api.getNewsIndexData(params));
    }

    //获取评论详情
    public void getCommentDetail(int commentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("comment_id", String.valueOf(commentId));
        // The news calls send type 1 for a comment and 2 for a reply; GameCommentDetailPresenter
        // sends 3 and 4 on the same kinds of call.
        params.put("type", "1");
        load(api.getCommentDetailByOneComment(params));
    }

    //获取评论的回复列表
    public void getCommentReplies(int commentId, int page) {
        HashMap<String, String> params = new HashMap<>();
        // This call keys the comment as commID, while the other calls use comment_id.
        params.put("commID", String.valueOf(commentId));
        params.put("type", "2");
        params.put("order", "2");
        params.put("page", String.valueOf(page));
        load(api.getCommentListByOneComment(params));
    }

    //删除评论
    public void deleteComment(String newsId, int commentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("news_id", newsId);
        params.put("comment_id", String.valueOf(commentId));
        load(api.deleteNewsComment(params));
    }

    //回复评论
    public void replyComment(String newsId, String content, String commentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("news_id", newsId);
        params.put("content", content);
        // commentId is already a String here and is passed through unchanged, unlike the int ids
        // of the delete calls.
        params.put("comment_id", commentId);
        load(api.sendCommentForOneComment(params));
    }

    //删除评论回复
    public void deleteCommentReply(String newsId, int replyId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("news_id", newsId);
        params.put("reply_id", String.valueOf(replyId));
        load(api.deleteNewsCommentReply(params));
    }
}
