/*
 * Builds the request maps for several screens. Each Observable goes either to the inherited load
 * or, for likes, deletes and task finishing, to subscribeWith with the caller's Observer. Three
 * API proxies are created once in init, after the RequestPresenter constructor: the crowdfunding
 * service from ApiProvider, and RequesterApi and NewsApi from NewsApiManager. Several public
 * methods only forward to another method with the same arguments, so both names send the same
 * request.
 */
package com.milelia.gameplatform.net.crowd.presenter;

import android.text.TextUtils;

import com.trello.rxlifecycle3.components.RxActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;
import com.calnelor.baselib.present.RequestPresenter;
import com.calnelor.baselib.view.BaseView;
import com.milelia.gameplatform.api2.ApiProvider;
import com.milelia.gameplatform.api2.CrowdfundingApi;
import com.milelia.gameplatform.module.news.client.NewsApi;
import com.milelia.gameplatform.news.network.NewsApiManager;

import io.reactivex.Observer;

import java.util.HashMap;

/**
 * Requests of the crowdfunding comment, order remark, related news, project search, work order,
 * task center, score and phone change screens. Crowdfunding and work order calls go to
 * CrowdfundingApi, the others to the main server (RequesterApi, NewsApi). Results come back
 * through the host's BaseView, or through the Observer a caller passes.
 */
public class ApiRequester extends RequestPresenter {
    /**
     * Assigned only in init, so these are null until a constructor has finished.
     */
    private CrowdfundingApi service;
    private RequesterApi userApi;
    private NewsApi newsApi;

    /**
     * The host must implement BaseView, or the cast throws ClassCastException.
     */
    public ApiRequester(RxActivity activity) {
        // super runs before init, so no proxy exists while the RequestPresenter constructor runs.
        super(activity, (BaseView) activity);
        init();
    }

    public ApiRequester(RxFragmentActivity activity) {
        super(activity, (BaseView) activity);
        init();
    }

    public ApiRequester(RxFragment fragment) {
        super(fragment, (BaseView) fragment);
        init();
    }

    private void init() {
        service = ApiProvider.getInstance().getApi();
        userApi = NewsApiManager.getInstance().create(RequesterApi.class);
        newsApi = NewsApiManager.getInstance().create(NewsApi.class);
    }

    // ---------------- 众筹评论 ----------------

    /**
     * 项目评论列表，sort 为 "hot" 或 "new"
     */
    public void getCrowdComments(int projectId, int page, String sort) {
        HashMap<String, String> map = new HashMap<>();
        map.put("p", String.valueOf(page));
        // A null or empty sort leaves the key out instead of sending an empty value.
        if (!TextUtils.isEmpty(sort)) {
            map.put("sort", sort);
        }
        load(service.getProjectComments(projectId, map));
    }

    /**
     * 发布项目评论；parentId 为 0 时是一级评论，不发 parent_id
     */
    public void postComment(int projectId, String content, int parentId) {
        // Same request as sendProjectComment.
        sendProjectComment(projectId, content, parentId);
    }

    public void sendProjectComment(int projectId, String content, int parentId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("project_id", String.valueOf(projectId));
        // parent_id is sent only for replies: parentId 0 omits it, parentId 42 sends
        // parent_id="42".
        if (parentId != 0) {
            map.put("parent_id", String.valueOf(parentId));
        }
        map.put("content", content);
        load(service.publishProjectComment(map));
    }

    /**
     * 发布更新评论；recordId 是更新记录 id
     */
    public void sendUpdateComment(int recordId, String content, int parentId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("record_id", String.valueOf(recordId));
        // Same rule as for project comments: 0 makes a top-level comment on the update record.
        if (parentId != 0) {
            map.put("parent_id", String.valueOf(parentId));
        }
        map.put("content", content);
        load(service.publishUpdateComment(map));
    }

    /**
     * 项目评论的回复列表
     */
    public void getProjectReplyList(int page, int projectId, int commentId) {
        // This query map holds Integer values, unlike the String map of getCrowdComments. Both use
        // the key p for the page.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("p", page);
        load(service.getProjectCommentReplies(projectId, commentId, map));
    }

    /**
     * 更新评论的回复列表
     */
    public void getUpdateReplyList(int page, int recordId, int commentId) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("p", page);
        load(service.getUpdateCommentReplies(recordId, commentId, map));
    }

    /**
     * 点赞项目评论，结果交给 observer
     */
    public void likeComment(int projectId, int commentId, Observer observer) {
        likeProjectComment(projectId, commentId, observer);
    }

    public void likeProjectComment(int projectId, int commentId, Observer observer) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("project_id", projectId);
        map.put("comment_id", commentId);
        // The result goes only to the given observer, not to the host view.
        subscribeWith(service.likeProjectComment(map), observer);
    }

    /**
     * 回复也是项目评论，点赞走同一个接口
     */
    public void likeProjectReply(int projectId, int replyId, Observer observer) {
        // replyId fills the comment_id slot of the comment like request.
        likeProjectComment(projectId, replyId, observer);
    }

    public void likeUpdateComment(int recordId, int commentId, Observer observer) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("record_id", recordId);
        map.put("comment_id", commentId);
        subscribeWith(service.likeUpdateRecordComment(map), observer);
    }

    public void deleteProjectComment(int projectId, int commentId, Observer observer) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("project_id", projectId);
        map.put("comment_id", commentId);
        subscribeWith(service.deleteProjectComment(map), observer);
    }

    /**
     * 删除项目评论（评论列表页）
     */
    public void deleteComment(int projectId, int commentId, Observer observer) {
        // Same request as deleteProjectComment.
        deleteProjectComment(projectId, commentId, observer);
    }

    public void deleteUpdateComment(int commentId, Observer observer) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("comment_id", commentId);
        subscribeWith(service.deleteUpdateComment(map), observer);
    }

    /**
     * 举报评论：type 举报类型，userId 被举报人，reason 理由，content 被举报内容，relateId 项目或更新 id，
     * commentId 被举报的评论
     */
    public void report(int type, String userId, String reason, String content, String relateId, int commentId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        // The reported comment's id goes as suspect_id and its author as suspect_user_id. type and
        // commentId are turned into decimal strings, and the other values are sent as given.
        map.put("suspect_id", String.valueOf(commentId));
        map.put("suspect_user_id", userId);
        map.put("reason", reason);
        map.put("content", content);
        map.put("relate_id", relateId);
        load(service.reportComment(map));
    }

    /**
     * Forwards to report with the arguments in the same order.
     */
    public void reportComment(int type, String userId, String reason, String content, String relateId, int commentId) {
        report(type, userId, reason, content, relateId, commentId);
    }

    // ---------------- 众筹 ----------------

    /**
     * 修改订单备注
     */
    public void modifyRemark(int orderId, String remark) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", String.valueOf(orderId));
        map.put("remark", remark);
        load(service.modifyOrderRemark(map));
    }

    /**
     * 众筹相关资讯
     */
    public void loadRelatedNews(int projectId) {
        load(service.getRelatedNews(projectId));
    }

    /**
     * 按关键字搜索众筹
     */
    public void searchProjects(String keyword, int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("p", String.valueOf(page));
        load(service.searchProjects(map));
    }

    /**
     * 某个用户关注的众筹
     */
    public void getUserCrowdList(int userId, int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", String.valueOf(userId));
        map.put("p", String.valueOf(page));
        load(service.getFollowedProjects(map));
    }

    // ---------------- 工单 ----------------

    public void getWorkOrderList(int page) {
        // The page again goes as an Integer under p.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("p", page);
        load(service.getWorkOrderList(map));
    }

    public void getWorkOrderDetail(String orderId) {
        load(service.getWorkOrderDetail(orderId));
    }

    public void deleteWorkOrder(String orderId, Observer observer) {
        // The outcome goes to the caller's observer rather than through load.
        subscribeWith(service.deleteWorkOrder(orderId), observer);
    }

    /**
     * 提交工单：orderCode 订单号，saleType 1 售后、2 其他，images 为图片 json 数组
     */
    public void commitWorkOrder(String orderCode, String content, String phone, int saleType, String images) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_no", orderCode);
        map.put("content", content);
        map.put("phone", phone);
        // saleType is sent as its decimal string, e.g. 1 becomes "1". images is forwarded
        // unchanged, so it must already be the JSON array text.
        map.put("type", String.valueOf(saleType));
        map.put("images", images);
        load(service.commitWorkOrder(map));
    }

    // ---------------- 任务、积分、手机号 ----------------

    public void getTaskCenter() {
        load(userApi.getTaskCenter());
    }

    /**
     * Unlike the other RequesterApi calls, the outcome goes to the caller's observer.
     */
    public void finishTask(int taskId, Observer observer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("task_id", String.valueOf(taskId));
        subscribeWith(userApi.finishTask(map), observer);
    }

    public void getUserDetail() {
        load(userApi.getUserDetail());
    }

    public void requestScoreExpList(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        load(userApi.getScoreExpList(map));
    }

    /**
     * state 10 验证原手机号，11 绑定新手机号
     */
    public void getChangePhoneCode(int state, String phone) {
        HashMap<String, String> map = new HashMap<>();
        // state is sent as text, e.g. 10 becomes "10".
        map.put("state", String.valueOf(state));
        map.put("phone", phone);
        load(userApi.getChangePhoneCode(map));
    }

    public void verifyOldMobile(String phone, String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        load(userApi.verifyOldMobile(map));
    }

    public void bindNewMobile(String phone, String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        load(userApi.bindNewMobile(map));
    }

    // ---------------- 活动 ----------------

    //获取活动列表
    public void loadActiveList(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Activities use the key page, as the RequesterApi list does, not the p of the
        // crowdfunding calls.
        load(newsApi.getActiveList(params));
    }
}
