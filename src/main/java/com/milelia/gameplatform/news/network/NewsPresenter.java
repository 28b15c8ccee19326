/*
 * Turns UI requests for news, shop and comment data into parameter maps and passes the matching
 * NewsApi Observable to the inherited load method. Every method follows the same path: build a
 * HashMap of string values, convert numbers with String.valueOf, call one endpoint, then hand the
 * result to load. Nothing is returned to the caller. The NewsApi instance comes from the
 * NewsApiManager singleton, so presenters use the service that the manager caches.
 */
package com.milelia.gameplatform.news.network;

import com.trello.rxlifecycle3.components.RxActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;
import com.calnelor.baselib.present.RequestPresenter;
import com.calnelor.baselib.view.BaseView;

import java.util.HashMap;

public class NewsPresenter extends RequestPresenter {
    /**
     * Taken when the presenter is constructed. NewsApiManager creates the service on its first
     * getApi call and returns the cached one afterwards.
     */
    private NewsApi api = NewsApiManager.getInstance().getApi();

    public NewsPresenter(RxActivity activity) {
        // The activity is cast to BaseView, so passing one that does not implement it throws
        // ClassCastException at construction.
        super(activity, (BaseView) activity);
    }
    public NewsPresenter(RxFragmentActivity activity) {
        super(activity, (BaseView) activity);
    }

    public NewsPresenter(RxFragment rxFragment) {
        // The same cast rule applies to the fragment.
        super(rxFragment, (BaseView) rxFragment);
    }

    //获取新闻列表信息
    public void getNewsList(int page, int type, int skip, String exclude, int newsIsFinish) {
        // Integers are sent as decimal strings; a null exclude is left out of the map.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("type", String.valueOf(type));
        params.put("skip", String.valueOf(skip));
        if (exclude != null) {
            params.put("exclude", exclude);
        }
        params.put("news_is_finish", String.valueOf(newsIsFinish));
        // Example: page 1, type 3, skip 0, exclude null and newsIsFinish 1 send page=1, type=3,
        // skip=0 and news_is_finish=1, with no exclude key.
        load(api.getNewsList(params));
    }

    //获取新闻类型列表信息
    public void getNewsTypeList() {
        load(api.getNewsTypeList());
    }


    //获取新闻综合主页列表信息，type为0时不传类型
    public void getNewsIndexList(int page, int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        if (type!=0){
            params.put("type", String.valueOf(type));
        }
        load(api.getNewsIndexList(params));
    }

    //获取门店列表
    public void getGoodsList(int page,String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // id goes in as given, so a null id becomes a null map value, which Retrofit rejects.
        params.put("id", id);
        load(api.getGoodsList(params));
    }

    //获取门店详情
    public void getShopProfile(){
        HashMap<String, String> params = new HashMap<>();
        // The map is left empty, so the request carries no query parameters.
        load(api.getShopProfile(params));
    }


    //获取相关游戏列表接口
    public void getRelatedGames(String newsId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("news_id", newsId);
        load(api.getRelatedGames(params));
    }

    //获取推荐列表
    public void getAttentionRecommendList() {
        load(api.getAttentionRecommendList());
    }

    //获取新闻评论
    public void getNewsCommentList(String newsId, int orderBy, int page) {
        HashMap<String, String> params = new HashMap<>();
        // Keys must match the server exactly: this endpoint uses newsID, while the like, attention
        // and comment-writing calls use news_id.
        params.put("newsID", newsId);
        // type 1 is used here on /comment/list, whereas getCommentList sends type 2 with commID
        // and order on the same path.
        params.put("type", "1");
        params.put("orderBy", String.valueOf(orderBy));
        params.put("page", String.valueOf(page));
        load(api.getNewsCommentList(params));
    }

    //获取新闻详情
    public void getNewsDetail(String newsId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("newsID", newsId);
        load(api.getNewsDetail(params));
    }

    //新闻点赞接口
    public void likeNews(String newsId, int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("news_id", newsId);
        params.put("type", String.valueOf(type));
        load(api.likeNews(params));
    }

    //关注/取消关注新闻
    public void attentionNews(String newsId, int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("news_id", newsId);
        params.put("type", String.valueOf(type));
        load(api.attentionNews(params));
    }

    //新闻针对评论进行评论
    public void sendCommentForNews(String newsId, String content) {
        HashMap<String, String> params = new HashMap<>();
        // type 1 with no comment_id is sent here, whereas sendCommentForOneComment posts to the
        // same path with type 2 and a comment_id.
        params.put("type", "1");
        params.put("news_id", newsId);
        params.put("content", content);
        load(api.sendCommentForNews(params));
    }

    //评论针对评论进行评论
    public void sendCommentForOneComment(String newsId, String content, String commentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("news_id", newsId);
        params.put("content", content);
        params.put("comment_id", commentId);
        load(api.sendCommentForOneComment(params));
    }


    //删除评论
    public void deleteComment(String newsId, int commentId) {
        HashMap<String, String> params = new HashMap<>();
        // Deleting a comment sends type 1 and comment_id, while deleteCommentReply uses the same
        // path with type 2 and reply_id.
        params.put("type", "1");
        params.put("news_id", newsId);
        params.put("comment_id", String.valueOf(commentId));
        load(api.deleteComment(params));
    }

    //获取评论详情
    public void getCommentItem(int commentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("comment_id", String.valueOf(commentId));
        // type is fixed at 1 here, unlike likeComment, whose type comes from the caller.
        params.put("type", "1");
        load(api.getCommentItem(params));
    }

    //新闻评论点赞接口
    public void likeComment(String newsId, int type, int commentId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("news_id", newsId);
        params.put("type", String.valueOf(type));
        params.put("comment_id", String.valueOf(commentId));
        load(api.likeComment(params));
    }


    //获取回复列表
    public void getCommentList(int commentId, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("commID", String.valueOf(commentId));
        params.put("type", "2");
        // order is fixed at 2 for replies, whereas getNewsCommentList lets the caller pick
        // orderBy.
        params.put("order", "2");
        params.put("page", String.valueOf(page));
        load(api.getCommentList(params));
    }

    //删除评论回复
    public void deleteCommentReply(String newsId, int replyId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("news_id", newsId);
        params.put("reply_id", String.valueOf(replyId));
        load(api.deleteCommentReply(params));
    }





}
