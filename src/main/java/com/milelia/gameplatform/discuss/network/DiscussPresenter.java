/*
 * Turns discussion actions from a screen into parameter maps and hands each resulting DiscussApi
 * Observable to the inherited RequestPresenter. Each constructor casts its host to BaseView and
 * takes the shared DiscussApi from the DiscussApiManager singleton, so a host that does not
 * implement BaseView fails with ClassCastException at construction. Most methods pass the request
 * to load(...). likeDiscuss and likeReply instead pass it, with an Observer the caller supplies,
 * to subscribeWith. Several optional parameters are left out of the map when empty.
 */
package com.milelia.gameplatform.discuss.network;

import android.text.TextUtils;

import com.trello.rxlifecycle3.components.RxActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;
import com.calnelor.baselib.present.RequestPresenter;
import com.calnelor.baselib.view.BaseView;

import io.reactivex.Observer;

import java.util.HashMap;

public class DiscussPresenter extends RequestPresenter {

    /**
     * Every presenter gets the same object here, because DiscussApiManager.getApi() caches the
     * Retrofit proxy inside its singleton.
     */
    private DiscussApi api;

    public DiscussPresenter(RxFragment fragment) {
        super(fragment, (BaseView) fragment);
        api = DiscussApiManager.getInstance().getApi();
    }

    public DiscussPresenter(RxActivity activity) {
        super(activity, (BaseView) activity);
        api = DiscussApiManager.getInstance().getApi();
    }

    public DiscussPresenter(RxFragmentActivity activity) {
        super(activity, (BaseView) activity);
        api = DiscussApiManager.getInstance().getApi();
    }

    /**
     * 获取分类
     */
    public void getCategory() {
        load(api.fetchCategories());
    }

    /**
     * 发布话题
     *
     * @param cty
     * @param text
     * @param imgs
     */
    public void publishDiscuss(int cty, String text, String imgs) {
        HashMap<String, String> params = new HashMap<>();
        // cty: 分类
        // text: 内容
        // imgs: 图片
        params.put("cty", String.valueOf(cty));
        // TextUtils.isEmpty is true for both null and "". For example, cty 5 with text "hi" and
        // imgs null sends only cty=5&text=hi.
        if (!TextUtils.isEmpty(text)) {
            params.put("text", text);
        }
        if (!TextUtils.isEmpty(imgs))
            params.put("imgs", imgs);

        load(api.publishDiscuss(params));
    }

    /**
     * 回复帖子
     *
     * @param did
     * @param content
     */
    public void addReply(String did, String content) {
        HashMap<String, String> params = new HashMap<>();
        // did: 帖子ID
        // imgs: 图片
        // content: 内容
        params.put("did", did);
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        // imgs is always sent as an empty string, while content is dropped when empty. A reply
        // with empty content therefore still sends did and imgs.
        params.put("imgs", "");
        load(api.addReply(params));
    }


    /**
     * 采纳
     *
     * @param _id
     * @param status
     */
    public void agreeReply(String _id, int status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("_id", _id);
        // status is sent exactly as given, unlike the two like calls, which remap it first.
        params.put("status", String.valueOf(status));
        load(api.agreeReply(params));
    }

    /**
     * 评论回复
     *
     * @param rid
     * @param content
     * @param pid     父评论ID
     */
    public void commentReply(String rid, String content, String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("rid", rid);
        // content is put even when it is empty or null. Only pid is optional: without it the body
        // holds rid and content, and with it pid is added.
        params.put("content", content);
        if (!TextUtils.isEmpty(pid)) {
            params.put("pid", pid);
        }

        load(api.commentReply(params));
    }

    /**
     * 删除回复
     */
    public void deleteReply(String _id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("_id", _id);

        load(api.deleteReply(params));
    }

    /**
     * 帖子详情
     */
    public void getDiscussDetail(String _id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("_id", _id);
        load(api.getDiscussDetail(params));
    }

    /**
     * 点赞帖子
     *
     * @param _id
     * @param status
     */
    public void likeDiscuss(String _id, int status, Observer observer) {
        HashMap<String, String> params = new HashMap<>();
        params.put("_id", _id);
        // 传入状态为 2 时发送 1，否则发送 2
        status = (status == 2) ? 1 : 2;
        params.put("status", String.valueOf(status));
        // subscribeWith hands this request to the observer passed in instead of going through
        // load, so the caller's observer sees this response.
        subscribeWith(api.likeDiscuss(params), observer);
    }

    /**
     * 分享帖子
     *
     * @param _id
     */
    public void getDiscussShare(String _id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("_id", _id);
        load(api.getDiscussShare(params));
    }

    /**
     * 搜索帖子
     *
     * @param query
     */
    public void searchDiscuss(String query, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("query", query);
        params.put("page", String.valueOf(page));
        load(api.searchDiscuss(params));
    }


    /**
     * 点赞每篇帖子的回复
     *
     * @param _id
     * @param status
     */
    public void likeReply(int _id, int status, Observer observer) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("_id", _id);
        // This uses the same mapping as likeDiscuss: 2 becomes 1, and 1, 0 or any other value
        // becomes 2. The values stay Integers in the map, and Retrofit writes them as text.
        status = (status == 2) ? 1 : 2;
        params.put("status", status);
        subscribeWith(api.likeReply(params), observer);
    }

    /**
     * 获取回复详情
     *
     * @param _id
     */
    public void getReplyDetail(String _id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("_id", _id);
        load(api.getReplyDetail(params));
    }

    /**
     * 获取分类索引
     *
     * @param _id
     */
    public void getCategoryIndex(int _id) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("_id", _id);
        load(api.getCategoryIndex(params));
    }

    /**
     * 查看点赞的人
     *
     * @param did  动态id
     * @param page 页码
     */
    public void getLikeList(String did, int page) {
        HashMap<String, String> params = new HashMap<>();
        // The post id goes under the key dynamic_id here, not did or _id as in the other
        // discussion calls.
        params.put("dynamic_id", did);
        params.put("page", String.valueOf(page));
        load(api.getLikeList(params));
    }


    /**
     * 获取回复列表
     *
     * @param did
     * @param page
     */
    public void getReplyList(String did, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("did", did);
        params.put("page", String.valueOf(page));
        // order is always "0"; callers cannot choose another value.
        params.put("order", String.valueOf(0));
        load(api.getReplyList(params));
    }

    /**
     * 获取首页数据
     */
    public void loadDiscussIndex() {
        load(api.getDiscussIndex());
    }

    /**
     * 获取帖子列表
     *
     * @param page
     * @param status   列表类型
     * @param category 作为 cty 传递，为 -1 时不传
     * @param userId   作为 uid 传递，为空时不传
     */
    public void getDiscussList(int page, int status, int category, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // page and status are always sent. With page 2, status 1, category -1 and an empty userId,
        // the query holds only page=2 and status=1.
        params.put("status", String.valueOf(status));
        // -1 is the sentinel for "no category filter", and any other value is sent as cty. For
        // example, category 3 sends cty=3.
        if (category != -1) {
            params.put("cty", String.valueOf(category));
        }
        if (!TextUtils.isEmpty(userId)) {
            // userId is sent as uid. String.valueOf on a String leaves it unchanged.
            params.put("uid", String.valueOf(userId));
        }

        load(api.getDiscussList(params));
    }


    /**
     * 删除动态
     *
     * @param did
     */
    public void deleteDynamic(int did) {
        HashMap<String, String> params = new HashMap<>();
        // did is an int, so it can never be absent. 12 is sent as dynamic_id=12.
        params.put("dynamic_id", String.valueOf(did));
        load(api.deleteDynamic(params));
    }


    //删除帖子
    public void deleteDiscuss(String did) {
        HashMap<String, String> params = new HashMap<>();
        // The argument is named did but is sent under the key _id.
        params.put("_id", did);
        load(api.deleteDiscuss(params));
    }


    /**
     * Requests one page of the reply-comment list for rid, with both keys always present. rid "r1"
     * with page 3 sends rid=r1&page=3.
     */
    public void getReplyCommentList(String rid, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("rid", rid);
        params.put("page", String.valueOf(page));
        load(api.getReplyCommentList(params));
    }

    /**
     * 删除回复的评论
     *
     * @param id
     */
    public void deleteReplyComment(String id) {
        HashMap<String, String> params = new HashMap<>();
        // The id goes out under _id, the same key the other delete calls use.
        params.put("_id", id);
        load(api.deleteReplyComment(params));
    }
}
