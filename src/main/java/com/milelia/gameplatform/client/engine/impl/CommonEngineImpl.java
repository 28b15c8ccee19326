/*
 * Implements each CommonEngine call as one RxJava request. Every method copies its arguments into
 * a String-to-String HashMap and passes it to a service. The service comes from a singleton holder
 * (RankBoardApi, NewsApi, ApiClient or CircleApi) or is created by NewsApiManager. It then
 * subscribes an anonymous Observer that forwards the reply or error to the caller's callback. Work
 * runs on the io scheduler and results are observed on the Android main thread, so the callbacks
 * may update views directly.
 */
package com.milelia.gameplatform.client.engine.impl;

import android.content.Context;

import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.client.ApiClient;
import com.milelia.gameplatform.client.engine.CommonEngine;
import com.milelia.gameplatform.client.engine.callback.BaseHttpCallBack;
import com.milelia.gameplatform.client.engine.callback.Callback;
import com.milelia.gameplatform.model.DataIntModel;
import com.milelia.gameplatform.model.OssSignModel;
import com.milelia.gameplatform.module.circle.api.CircleApi;
import com.milelia.gameplatform.module.circle.model.DiscussLikeModel;
import com.milelia.gameplatform.module.circle.model.DiscussReplyLikeModel;
import com.milelia.gameplatform.module.circle.model.TopicLikeModel;
import com.milelia.gameplatform.module.news.api.NewsApi;
import com.milelia.gameplatform.module.rankboard.api.RankBoardApi;
import com.milelia.gameplatform.module.rankboard.model.CommentLikeModel;
import com.milelia.gameplatform.news.network.NewsApiManager;
import com.milelia.gameplatform.support.log.LogUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Holds no fields, so calls made through one instance share no state and cannot affect each
 * other's parameters or observers.
 */
public class CommonEngineImpl implements CommonEngine {

    /**
     * The raw Callback means the CommentLikeModel reply reaches onSuccess without any compile-time
     * type check against what the caller expects.
     */
    @Override
    public void likeComment(Context context, String gameId, int commentType, int commentId, final Callback callback) {
        // Numbers are sent as decimal text, for example gameId "g7", commentType 1 and commentId
        // 42 become game_id=g7, type=1, comment_id=42.
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", gameId);
        params.put("type", String.valueOf(commentType));
        params.put("comment_id", String.valueOf(commentId));

        // subscribeOn moves the request onto the io scheduler, unsubscribeOn runs any disposal
        // there too, and observeOn switches back to the main thread, so every observer method
        // below runs on the UI thread.
        RankBoardApi.getInstance().getService().likeGameComment(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommentLikeModel>() {
                    // The Disposable is not kept, so nothing here can cancel the request; the
                    // callback fires whenever the reply arrives.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    // Each emitted reply is forwarded, so a service that emits one reply produces
                    // exactly one onSuccess call.
                    @Override
                    public void onNext(CommentLikeModel commentLikeModel) {
                        deliver(commentLikeModel);
                    }

                    // Under the RxJava contract onComplete does not follow an error, so the
                    // callback learns of failure only through onFailure.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("Dev", "onError");
                        callback.onFailure(e);
                    }

                    // Completion only logs; the callback gets no separate done signal.
                    @Override
                    public void onComplete() {
                        LogUtils.d("Dev", "onCompleted");
                    }

                    // deliver is a public method on an anonymous class, so only this observer can
                    // call it; it just forwards to onSuccess.
                    public void deliver(final CommentLikeModel commentLikeModel) {
                        callback.onSuccess(commentLikeModel);

                    }

                });
    }

    /**
     * Sends dynamic_id and type to the same RankBoardApi likeTopic endpoint that circleTopicLike
     * uses; only the callback style differs.
     */
    @Override
    public void likeTopic(Context context, int dynamicId, int type, final Callback<TopicLikeModel> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("dynamic_id", String.valueOf(dynamicId));
        params.put("type", String.valueOf(type));
        RankBoardApi.getInstance().getService().likeTopic(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TopicLikeModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TopicLikeModel topicLikeModel) {
                        deliver(topicLikeModel);

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("Dev", "onError");
                        callback.onFailure(e);
                    }

                    // Completion is ignored here, whereas likeComment logs it.
                    @Override
                    public void onComplete() {

                    }

                    public void deliver(final TopicLikeModel topicLikeModel) {
                        callback.onSuccess(topicLikeModel);

                    }

                });
    }

    @Override
    public void getAttentionList(Context context, String attention, final Callback<BaseModel> callback) {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf on a String picks the Object overload, so a null attention is sent as the
        // text "null" rather than as a null map entry.
        params.put("attention_list", String.valueOf(attention));
        // This method sends an update of the attention list, not a fetch, and the server reply is
        // passed on as a BaseModel.
        NewsApi.getInstance().getService().listAttention(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        deliver(baseModel);

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("Dev", "onError");
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void deliver(final BaseModel baseModel) {
                        callback.onSuccess(baseModel);

                    }

                });
    }

    /**
     * pathType is sent under the key type as decimal text, and the OssSignModel reply is passed to
     * onSuccess unchanged.
     */
    @Override
    public void getOssSign(Context context, int pathType, final Callback<OssSignModel> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(pathType));

        ApiClient.getInstance().getService().getOssSign(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OssSignModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OssSignModel ossSignModel) {
                        deliver(ossSignModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("Dev", "onError");
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void deliver(final OssSignModel ossSignModel) {
                        callback.onSuccess(ossSignModel);

                    }

                });
    }

    /**
     * id goes under _id exactly as given and status as decimal text; the request goes to
     * CircleApi's disscussLike.
     */
    @Override
    public void likeDiscuss(Context context, String id, int status, Callback<DiscussLikeModel> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("_id", id);
        params.put("status", String.valueOf(status));

        CircleApi.getInstance().getService().disscussLike(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DiscussLikeModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DiscussLikeModel discussLikeModel) {
                        deliver(discussLikeModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("Dev", "onError");
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void deliver(final DiscussLikeModel discussLikeModel) {
                        callback.onSuccess(discussLikeModel);

                    }

                });
    }

    /**
     * Same parameter shape as likeDiscuss (_id and status), but sent to discussReplyLike and typed
     * as DiscussReplyLikeModel.
     */
    @Override
    public void likeDiscussReply(Context context, String id, int status, Callback<DiscussReplyLikeModel> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("_id", id);
        params.put("status", String.valueOf(status));

        CircleApi.getInstance().getService().discussReplyLike(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DiscussReplyLikeModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DiscussReplyLikeModel discussReplyLikeModel) {
                        deliver(discussReplyLikeModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("Dev", "onError");
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void deliver(final DiscussReplyLikeModel discussReplyLikeModel) {
                        callback.onSuccess(discussReplyLikeModel);

                    }

                });
    }

    /**
     * Uses the BaseHttpCallBack style: the DataIntModel reply goes to onResponse and errors go to
     * onError, with no deliver helper in between.
     */
    @Override
    public void newsCommentLike(Context context, String newsId, int type, String commentId, final BaseHttpCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("news_id", newsId);
        params.put("type", String.valueOf(type));
        // commentId is already a String here, so it is put without conversion, unlike the int
        // comment_id in likeComment.
        params.put("comment_id", commentId);
        // The service is created on each call by NewsApiManager from the news client NewsApi
        // interface, which is a different type from the module.news.api NewsApi singleton that
        // getAttentionList uses.
        NewsApiManager.getInstance().create(com.milelia.gameplatform.module.news.client.NewsApi.class).newsCommentLike(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataIntModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DataIntModel dataIntModel) {
                        callback.onResponse(dataIntModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("Dev", "onError");
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }
    /**
     * Same request as likeTopic, with dynamic_id and type sent to RankBoardApi's likeTopic, but
     * the TopicLikeModel reply goes to BaseHttpCallBack.onResponse.
     */
    @Override
    public void circleTopicLike(Context context, int dynamicId, int type, final BaseHttpCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("dynamic_id", String.valueOf(dynamicId));
        params.put("type", String.valueOf(type));
        RankBoardApi.getInstance().getService().likeTopic(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TopicLikeModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TopicLikeModel topicLikeModel) {
                        callback.onResponse(topicLikeModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in the other methods, the error is logged before it is passed on; the
                        // log line holds only a fixed tag and text, not the throwable.
                        LogUtils.d("Dev", "onError");
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Follows the users whose ids attentionList joins; the reply reaches the callback as a
     * com.milelia.gameplatform.model.BaseModel.
     */
    @Override
    public void userListAttention(Context context, String attentionList, final BaseHttpCallBack callback) {
        // attentionList is put without String.valueOf, unlike getAttentionList, so the joined id
        // text is sent exactly as given.
        HashMap<String, String> params = new HashMap<>();
        params.put("attention_list", attentionList);
        // The observer is typed to com.milelia.gameplatform.model.BaseModel, a different class
        // from the imported com.calnelor.baselib.model.BaseModel that getAttentionList receives.
        NewsApiManager.getInstance().create(com.milelia.gameplatform.module.news.client.NewsApi.class).userListAttention(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<com.milelia.gameplatform.model.BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(com.milelia.gameplatform.model.BaseModel model) {
                        // onResponse receives the model as is; checking its contents is left to
                        // the callback.
                        callback.onResponse(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("Dev", "onError");
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }
}
