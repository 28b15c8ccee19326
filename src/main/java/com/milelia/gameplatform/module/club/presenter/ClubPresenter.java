/*
 * Builds a parameter map for each club request and passes the resulting Observable to load. There
 * a ViewObserver subscribes to it together with the lifecycle provider. Every request uses the
 * same view, so replies to overlapping requests all arrive at one host. Member and application
 * lists take a page argument. The load* wrappers only forward to the matching request* methods.
 * apply and quitClub read the current user id at call time, while other methods take the user id
 * as an argument.
 */
package com.milelia.gameplatform.module.club.presenter;

import android.content.Context;

import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.view.ViewObserver;
import com.milelia.gameplatform.module.club.client.ClubApi;
import com.milelia.gameplatform.module.club.model.ClubRequestCreate;
import com.milelia.gameplatform.module.rankboard.client.GameApi;
import com.milelia.gameplatform.news.network.NewsApiManager;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.IBaseControl;
import com.milelia.gameplatform.view.IBaseView;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

import java.util.HashMap;

import io.reactivex.Observable;

/**
 * 俱乐部模块的请求（module.club.client.ClubApi）。宿主须实现 IBaseView：每个回复原样交给
 * RequestSuccess，由宿主按 model 类型和 cd 处理；连不上服务器时调 NetWorkError，其余失败调
 * RequestError（宿主实现 IBaseControl 时）。
 */
public class ClubPresenter {
    /**
     * Both Retrofit proxies are created once, when the presenter is constructed, through
     * NewsApiManager's shared instance.
     */
    private ClubApi api = NewsApiManager.getInstance().create(ClubApi.class);
    //按名称搜俱乐部的接口在游戏接口里
    private GameApi gameApi = NewsApiManager.getInstance().create(GameApi.class);
    private LifecycleProvider<?> provider;
    private IBaseView view;
    private Context context;

    /**
     * The activity serves as context, view and lifecycle provider at once; the cast throws
     * ClassCastException if it does not implement IBaseView.
     */
    public ClubPresenter(RxFragmentActivity activity) {
        this(activity, (IBaseView) activity, activity);
    }

    /**
     * Lets other hosts, such as fragments, supply the three roles separately. provider is handed
     * to ViewObserver with every request.
     */
    public ClubPresenter(Context context, IBaseView view, LifecycleProvider<?> provider) {
        this.context = context;
        this.view = view;
        this.provider = provider;
    }

    /**
     * The only path every request takes; each call creates its own ViewObserver.
     */
    private <T extends BaseModel> void load(Observable<T> observable) {
        new ViewObserver<T>(view).load(provider, observable);
    }

    /**
     * Read on each call, so a change of logged-in user between calls is picked up.
     */
    private String userId() {
        return AppUtils.getUserId(context);
    }

    //推荐俱乐部（按地区）
    public void requestRecommendClubs(String province, String city, String district) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("province", province);
        params.put("city", city);
        // district is left out of the map when null, while province and city are put as given,
        // even when null.
        if (district != null) {
            params.put("district", district);
        }
        load(api.getRecmmendClubs(params));
    }

    //按游戏和地区模糊查找俱乐部，分页
    public void requestFuzzySearchClubs(int gameId, String province, String city, String district, int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_id", gameId);
        params.put("province", province);
        params.put("city", city);
        // Unlike the recommend request, district is put here even when it is null.
        params.put("district", district);
        params.put("page", page);
        load(api.getClubFuzzySearchResult(params));
    }

    //用户加入的俱乐部
    public void requestUserClubs(String userId) {
        // This map holds Strings only, which is why methods below convert numeric ids with
        // String.valueOf.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        load(api.getOtherClubs(params));
    }

    //按名称搜索俱乐部，分页
    public void searchClubsByName(String name, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("searchKey", name);
        // page goes in as text because the map is typed String; for example, page 2 is sent as
        // "2".
        params.put("page", String.valueOf(page));
        load(gameApi.searchClubsByName(params));
    }

    //俱乐部详情
    public void requestClubDetail(int clubId) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("club_id", clubId);
        load(api.getClubDetailData(params));
    }

    //俱乐部成员，分页
    public void requestClubUsers(int clubId, int page) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("club_id", clubId);
        params.put("page", page);
        load(api.getClubUserData(params));
    }

    /**
     * Gives the same request as requestClubUsers with unchanged arguments.
     */
    public void loadMembers(int clubId, int page) {
        requestClubUsers(clubId, page);
    }

    //入会申请列表，分页
    public void requestApplications(int clubId, int page) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("club_id", clubId);
        params.put("page", page);
        load(api.getClubApplicationData(params));
    }

    /**
     * Gives the same request as requestApplications with unchanged arguments.
     */
    public void loadApplications(int clubId, int page) {
        requestApplications(clubId, page);
    }

    //当前用户与俱乐部的关系
    public void requestApplyState(int clubId) {
        HashMap<String, Integer> params = new HashMap<>();
        params.put("club_id", clubId);
        load(api.getApplyClubState(params));
    }

    //申请加入俱乐部
    public void apply(int clubId, String content) {
        HashMap<String, String> params = new HashMap<>();
        // club_id is converted to text to fit the String map; user_id comes from the stored login,
        // not from an argument.
        params.put("club_id", String.valueOf(clubId));
        params.put("user_id", userId());
        params.put("content", content);
        load(api.applyClubData(params));
    }

    //审批入会申请（同意/拒绝）
    public void checkApplication(int applicationId, int status) {
        // status is not checked; any int is sent as given.
        HashMap<String, Integer> params = new HashMap<>();
        params.put("application_id", applicationId);
        params.put("status", status);
        load(api.postClubApplicationCheck(params));
    }

    //退出俱乐部
    public void quitClub(int clubId) {
        HashMap<String, String> params = new HashMap<>();
        // Same conversion and login lookup as in apply.
        params.put("club_id", String.valueOf(clubId));
        params.put("user_id", userId());
        load(api.quitClub(params));
    }

    //默认俱乐部图标
    public void loadIcons() {
        // Sends no parameters.
        load(api.getDefaultClubIcon());
    }

    //创建俱乐部
    public void createClub(ClubRequestCreate request) {
        // Copies each field of the request as it is, so null fields are put as null values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", request.user_id);
        params.put("name", request.name);
        params.put("game_id", request.game_id);
        params.put("img_url", request.img_url);
        params.put("content", request.content);
        params.put("province", request.province);
        params.put("city", request.city);
        params.put("district", request.district);
        params.put("phone", request.phone);
        params.put("sms_id", request.sms_id);
        params.put("verifyCode", request.verifyCode);
        load(api.getClubCreateResult(params));
    }

    //修改俱乐部资料
    public void modifyClub(int clubId, String gameId, String content, String province, String city, String district, String clubImg) {
        // gameId is a String here, whereas requestFuzzySearchClubs takes an int game id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("club_id", clubId);
        params.put("game_id", gameId);
        params.put("content", content);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("img_url", clubImg);
        load(api.updateClubGroupData(params));
    }

    //创建俱乐部时给手机发验证码
    public void sendVerifyCode(String phone) {
        // Overload resolution picks the endpoint: a single String goes to getVerifyCode, while an
        // int plus a String goes to getDisbandSms.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        load(api.getVerifyCode(params));
    }

    //解散俱乐部时给社长手机发验证码
    public void sendVerifyCode(int clubId, String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("club_id", String.valueOf(clubId));
        params.put("user_id", userId);
        load(api.getDisbandSms(params));
    }

    //凭验证码解散俱乐部
    public void closeClub(int clubId, String userId, int smsId, String verifyCode) {
        // An Object map, so clubId and smsId stay numbers instead of being converted to text as in
        // the String maps.
        HashMap<String, Object> params = new HashMap<>();
        params.put("club_id", clubId);
        params.put("user_id", userId);
        params.put("sms_id", smsId);
        params.put("verifyCode", verifyCode);
        load(api.getEnsureDisbandSms(params));
    }
}
