/*
 * Builds the request parameters for discussion screens and hands each service call to
 * RequestPresenter.load, so the reply reaches the host. Each method builds a fresh string map and
 * puts ids and page numbers in it as strings. Optional filters and parent ids are left out when
 * they are null or empty. The host is cast to BaseView in the constructor, so a host that is not
 * one fails right there with a ClassCastException.
 */
package com.milelia.gameplatform.module.circle;

import android.text.TextUtils;

import com.calnelor.baselib.present.RequestPresenter;
import com.calnelor.baselib.view.BaseView;
import com.milelia.gameplatform.module.circle.api.CircleApi;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.HashMap;

/**
 * 讨论（帖子、回答、回答下的评论）的请求，经 RequestPresenter 交给宿主的 onDataLoaded。
 * 宿主须同时实现 BaseView。
 */
public class CircleActionHelper extends RequestPresenter {

    /**
     * Service taken from the shared CircleApi instance once per helper. The field's type is the
     * client interface that shares that simple name.
     */
    private com.milelia.gameplatform.module.circle.client.CircleApi api;

    public CircleActionHelper(LifecycleProvider host) {
        // super receives the host twice, once as the lifecycle and once as the view.
        super(host, (BaseView) host);
        api = CircleApi.getInstance().getService();
    }

    /**
     * 讨论首页：标签轮播和分类
     */
    public void loadDiscussIndex() {
        load(api.getDiscussIndex());
    }

    /**
     * 帖子列表
     *
     * @param page
     * @param type 作为 status 传递
     * @param cty  分类，为空时不传
     * @param tag  标签，为空时不传
     */
    public void getDiscussList(int page, int type, String cty, String tag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("status", String.valueOf(type));
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the key out. For
        // example, page 2, type 1, cty null and tag "a" send page=2, status=1 and tag=a.
        if (!TextUtils.isEmpty(cty)) {
            params.put("cty", cty);
        }
        if (!TextUtils.isEmpty(tag)) {
            params.put("tag", tag);
        }
        load(api.getDiscussList(params));
    }

    /**
     * 同 getDiscussList
     */
    public void loadDiscussList(int page, int type, String cty, String tag) {
        getDiscussList(page, type, cty, tag);
    }

    /**
     * 分类详情
     */
    public void getCategoryIndex(String ctyId) {
        HashMap<String, String> params = new HashMap<>();
        // The same _id key carries category, tag, reply and comment ids in the methods below; the
        // endpoint gives it meaning.
        params.put("_id", ctyId);
        load(api.getCategoryIndex(params));
    }

    /**
     * 标签详情
     */
    public void getTagIndex(String tagId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("_id", tagId);
        load(api.getTagIndex(params));
    }

    /**
     * 回答详情
     */
    public void loadReplyDetail(String rid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("_id", rid);
        load(api.discussReplyDetail(params));
    }

    /**
     * 回答下的评论，分页
     */
    public void loadComments(String rid, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("rid", rid);
        params.put("page", String.valueOf(page));
        load(api.replyCommentLists(params));
    }

    /**
     * 评论回答
     *
     * @param rid
     * @param content
     * @param pid     父评论ID，为空时不传
     */
    public void sendComment(String rid, String content, String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("rid", rid);
        params.put("content", content);
        // Without pid the comment has no parent. A non-empty pid adds the key and places the
        // comment under that comment.
        if (!TextUtils.isEmpty(pid)) {
            params.put("pid", pid);
        }
        load(api.discussReplyComment(params));
    }

    /**
     * 删除回答下的评论
     */
    public void deleteComment(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("_id", id);
        load(api.replyCommentDelete(params));
    }

    /**
     * 删除回答
     */
    public void deleteReply(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("_id", id);
        load(api.discussReplyDelete(params));
    }

    /**
     * 采纳状态
     */
    public void updateAgreeState(String id, int status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("_id", id);
        // status is sent as given; this helper does not check its range.
        params.put("status", String.valueOf(status));
        load(api.discussReplyAgree(params));
    }
}
