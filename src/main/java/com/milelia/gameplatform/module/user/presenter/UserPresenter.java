/*
 * Builds the parameter map of each user-module request and hands the resulting Observable to a new
 * ViewObserver, together with the host view, the shared request container and the lifecycle
 * provider. getOssSign is the one request that bypasses ViewObserver and gives its reply straight
 * to the caller's Observer. The host comes either as one LifecycleProvider that is also the view
 * and supplies the context, or as three separate objects. The context is used only for the
 * preference write in markRecommendShown.
 */
package com.milelia.gameplatform.module.user.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.view.ViewObserver;
import com.calnelor.baselib.util.Prefs;
import com.calnelor.baselib.view.BaseView;
import com.milelia.gameplatform.client.apis.UserApi;
import com.milelia.gameplatform.model.OssSignModel;
import com.milelia.gameplatform.news.network.NewsApiManager;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.IBaseControl;
import com.milelia.gameplatform.view.IBaseView;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 用户模块的请求（client.apis.UserApi）：版本检查、IP 定位与地址更新、关注、用户的帖子/动态/社团、
 * 关注的游戏、抽奖、OSS 签名。宿主实现 IBaseView 时回复交给 RequestSuccess，实现 BaseView 时交给
 * onDataLoaded；连不上服务器时调 IBaseControl.NetWorkError，其余失败调 RequestError / onLoadError。
 */
public class UserPresenter {
    private UserApi api = NewsApiManager.getInstance().create(UserApi.class);
    private LifecycleProvider<?> provider;
    private Object view;
    private Context context;
    /**
     * Passed to every ViewObserver. clear() disposes whatever it holds but, unlike dispose(),
     * keeps it usable for later requests.
     */
    private CompositeDisposable requests = new CompositeDisposable();

    /**
     * 宿主（Activity 或 Fragment）同时是生命周期提供者和接收回复的 view。
     */
    public UserPresenter(LifecycleProvider<?> owner) {
        // A Fragment owner yields its Activity, which is null while it is detached. Any other
        // owner is cast to Context, so an owner that is neither throws ClassCastException.
        this(owner instanceof Fragment ? ((Fragment) owner).getActivity() : (Context) owner, owner, owner);
    }

    public UserPresenter(Context context, Object view, LifecycleProvider<?> provider) {
        this.context = context;
        this.view = view;
        this.provider = provider;
    }

    /**
     * Resolves the context lazily. If none was stored and the view is a Fragment, it asks
     * getActivity again and keeps the result. It can still return null, for example before the
     * fragment is attached.
     */
    private Context context() {
        if (context == null && view instanceof Fragment) {
            context = ((Fragment) view).getActivity();
        }
        return context;
    }

    private <T extends BaseModel> void load(Observable<T> observable) {
        load(observable, false);
    }

    /**
     * A fresh ViewObserver per call, so requests never share observer state.
     */
    private <T extends BaseModel> void load(Observable<T> observable, final boolean showProgress) {
        new ViewObserver<T>(view, requests, showProgress).load(provider, observable);
    }

    //检查新版本，isOnce=1 时同一版本只提示一次
    public void checkVersion(String version, int isOnce) {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", version);
        params.put("is_once", String.valueOf(isOnce));
        load(api.getVersion(params));
    }

    //按 IP 取所在城市，showProgress 为 true 时显示加载框
    public void requestIpCity(boolean showProgress) {
        load(api.getAddressByIp(), showProgress);
    }

    //更新用户地址，type 为修改项（address）
    public void updateAddress(String type, String province, String city, String district) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", AppUtils.getUserId());
        params.put("type", type);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        load(api.updateUserInfoAddress(params));
    }

    //注册后的推荐关注弹窗已弹出过
    public void markRecommendShown(boolean firstRegist) {
        // With no context the write is skipped and the stored flag keeps its old value. The second
        // context() call reuses the cached value.
        if (context() != null) {
            Prefs.putBoolean(context(), "is_first_regist", firstRegist);
        }
    }

    //退出登录后取消还未返回的请求
    public void clearData() {
        requests.clear();
    }

    //关注（type=1）或取消关注（type=0）用户
    public void follow(String starId, int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", AppUtils.getUserId());
        params.put("star_id", starId);
        // type is sent as text: follow(id, 1) sends type="1". user_id is read at call time.
        params.put("type", String.valueOf(type));
        load(api.getAttention(params));
    }

    //与某用户的关注关系
    public void getUserRelate(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", userId);
        load(api.getUserRelate(params));
    }

    //某用户发的帖子，分页
    public void getUserDiscussList(String userId, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", userId);
        params.put("page", String.valueOf(page));
        load(api.getUserDiscussList(params));
    }

    //我关注的游戏，分页
    public void getAttentionGames(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        load(api.getAttentionGameList(params));
    }

    //我的动态，分页
    public void getMyCircleGameList(String userId, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", String.valueOf(page));
        load(api.getMyCircleGameList(params));
    }

    //用户加入的社团
    public void loadClubs(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        load(api.getOtherClub(params));
    }

    //抽奖
    public void getLotteryResult() {
        load(api.getLotteryResult());
    }

    //抽奖转盘配置和剩余次数
    public void getLotteryConfig() {
        load(api.lotteryConfig());
    }

    //上传文件用的 OSS 签名，结果交给 observer
    public void getOssSign(int type, Observer<OssSignModel> observer) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        // The reply never reaches the view. The call runs on the io scheduler and the observer is
        // called on the main thread. bindToLifecycle ends the stream at the provider's matching
        // end event. The subscription is not added to requests, so clearData does not cancel it.
        api.getOssSign(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<OssSignModel>bindToLifecycle())
                .subscribe(observer);
    }
}
