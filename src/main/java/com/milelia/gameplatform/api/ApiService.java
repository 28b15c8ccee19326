package com.milelia.gameplatform.api;

import com.calnelor.baselib.model.BaseModel;
import com.calnelor.easeui.model.UserInfoModel;
import com.milelia.gameplatform.model.DataStringModel;
import com.milelia.gameplatform.model.FirstScreenBannerModel;
import com.milelia.gameplatform.model.OssSignModel;
import com.milelia.gameplatform.module.circle.model.DiscussListModel;
import com.milelia.gameplatform.module.circle.model.UserRalateModel;
import com.milelia.gameplatform.module.user.model.AttentionFansModel;
import com.milelia.gameplatform.module.user.model.AttentionModel;
import com.milelia.gameplatform.module.user.model.CollectNewsModel;
import com.milelia.gameplatform.module.user.model.DailyTaskModel;
import com.milelia.gameplatform.module.user.model.DynamicCircleModel;
import com.milelia.gameplatform.module.user.model.ExchangeGoodsModel;
import com.milelia.gameplatform.module.user.model.GetVerfyCodeModel;
import com.milelia.gameplatform.module.user.model.IpCityModel;
import com.milelia.gameplatform.module.user.model.LoginOutModel;
import com.milelia.gameplatform.module.user.model.LoginToastModel;
import com.milelia.gameplatform.module.user.model.NewsViewdModel;
import com.milelia.gameplatform.module.user.model.OtherDocsModel;
import com.milelia.gameplatform.module.user.model.RegisterVerifyCodeModel;
import com.milelia.gameplatform.module.user.model.ShopHistoryModel;
import com.milelia.gameplatform.module.user.model.ShopInfoModel;
import com.milelia.gameplatform.module.user.model.ShopListModel;
import com.milelia.gameplatform.module.user.model.ThirdBindVerifyCodeModel;
import com.milelia.gameplatform.module.user.model.ThirdLoginResModel;
import com.milelia.gameplatform.module.user.model.UpdateUserAddressModel;
import com.milelia.gameplatform.module.user.model.UpdateUserModel;
import com.milelia.gameplatform.module.user.model.UpdateUserNameModel;
import com.milelia.gameplatform.module.user.model.UpdateUserPicModel;
import com.milelia.gameplatform.module.user.model.UploadImgModel;
import com.milelia.gameplatform.module.user.model.UserLoginModel;
import com.milelia.gameplatform.module.user.model.VerifyCodeModel;
import com.milelia.gameplatform.module.user.model.VerifyResetPwdCodeModel;
import com.milelia.gameplatform.module.user.model.VersionModel;

import io.reactivex.Observable;

import j.y;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.b0.d;
import m.b0.e;
import m.b0.f;
import m.b0.l_2;
import m.b0.o;
import m.b0.q;
import m.b0.u;

public interface ApiService {

    @e
    @o("/login")
    Observable<UserLoginModel> login(@d Map<String, String> map);

    @f("/logout")
    Observable<LoginOutModel> logout(@u Map<String, String> map);

    @e
    @o("/register/password")
    Observable<UserLoginModel> registerPassword(@d Map<String, String> map);

    @e
    @o("/resetPwd/send")
    Observable<GetVerfyCodeModel> sendResetPwdCode(@d Map<String, String> map);

    @e
    @o("/resetPwd/verify")
    Observable<VerifyResetPwdCodeModel> verifyResetPwdCode(@d Map<String, String> map);

    @e
    @o("/resetPwd/reset")
    Observable<DataStringModel> confirmResetPwd(@d Map<String, String> map);

    @e
    @o("/register/sendSms")
    Observable<GetVerfyCodeModel> sendRegisterSms(@d Map<String, String> map);

    @e
    @o("/register/verify")
    Observable<RegisterVerifyCodeModel> verifyRegisterCode(@d Map<String, String> map);



    /**
     * Four methods post to the same change endpoint and differ only in the model the response is
     * parsed into; which field changes depends on the keys the caller puts in the map.
     */
    @e
    @o("/user/account/change")
    Observable<UpdateUserModel> updateUser(@d Map<String, String> map);

    @e
    @o("/user/account/change")
    Observable<UpdateUserNameModel> updateUserName(@d Map<String, String> map);

    @e
    @o("/user/account/change")
    Observable<UpdateUserAddressModel> updateUserAddress(@d Map<String, String> map);

    @e
    @o("/user/account/change")
    Observable<UpdateUserPicModel> updateUserPic(@d Map<String, String> map);

    @e
    @o("/user/account/resetPassword")
    Observable<BaseModel> resetPassword(@d Map<String, String> map);

    /**
     * A null map value here is rejected by Retrofit when the request is built, so callers must
     * drop absent keys instead of passing null.
     */
    @f("/user/dynamic")
    Observable<DynamicCircleModel> getDynamicCircle(@u HashMap<String, String> map);

    @f("/user/otherMessage")
    Observable<UserInfoModel> getOtherUserInfo(@u HashMap<String, String> map);

    @f("/user/publicNews")
    Observable<OtherDocsModel> getPublicNews(@u HashMap<String, Object> map);

    @f("/user/login/toast")
    Observable<LoginToastModel> getLoginToast();

    /**
     * Form fields are URL-encoded by Retrofit, so callers pass raw values.
     */
    @e
    @o("/news/item/viewed")
    Observable<NewsViewdModel> markNewsViewed(@d HashMap<String, String> map);


    /**
     * Paths starting with a slash resolve against the host root and drop any path on the base URL;
     * paths without a slash, such as daily/task and the OAuth ones, resolve relative to it.
     */
    @f("/shop/list")
    Observable<ShopListModel> getShopList(@u HashMap<String, String> map);

    // 换货历史记录
    @f("/shop/history")
    Observable<ShopHistoryModel> getShopHistory(@u HashMap<String, Integer> map);
    // 换货商品展示
    @f("/shop/info")
    Observable<ShopInfoModel> getShopInfo(@u HashMap<String, String> map);
    /**
     * Both pay methods hit the same endpoint; pick the one whose response model the caller reads.
     */
    @e
    @o("/shop/pay")
    Observable<ExchangeGoodsModel> payExchangeGoods(@d HashMap<String, String> map);
    @e
    @o("/shop/pay")
    Observable<DataStringModel> payShop(@d HashMap<String, String> map);
    // 中奖后分享
    @e
    @o("/lottery/share")
    Observable<BaseModel> shareLottery(@d HashMap<String, String> map);

    // 每日任务
    @f("daily/task")
    Observable<DailyTaskModel> getDailyTask();

    // 我关注的人的列表
    @f("/user/attention")
    Observable<AttentionModel> getAttention(@u Map<String, String> map);

    // 和我关注的新闻列表
    @f("/user/newsAttentionList")
    Observable<CollectNewsModel> getCollectNews(@u Map<String, String> map);

    /**
     * Same response model as getFansUser, so one list adapter can serve both directions.
     */
    @f("/user/attentionUser")
    Observable<AttentionFansModel> getAttentionFans(@u Map<String, String> map);

    // 关注我的人的列表
    @f("/user/fansUser")
    Observable<AttentionFansModel> getFansUser(@u Map<String, String> map);

    // 获取阿里云上传文件权限
    @f("/api/v1.30/oss/get-sign-new")
    Observable<OssSignModel> getOssSign(@u HashMap<String, String> params);

    // 获取IP 城市
    @f("/ip/address")
    Observable<IpCityModel> getIpCity();

    /**
     * Versioned paths carry the API version in the path itself, so a base URL change does not move
     * them.
     */
    @f("/api/v1.60/version")
    Observable<VersionModel> getVersion(@u HashMap<String, String> map);

    // 获取第三方登陆验证码
    @f("OAuth/bind/send")
    Observable<ThirdBindVerifyCodeModel> sendOAuthBindCode(@u HashMap<String, String> map);

    // 第三方验证码验证
    @f("OAuth/bind/verify")
    Observable<VerifyCodeModel> verifyOAuthBind(@u HashMap<String, Object> map);

    // 第三方登录
    @e
    @o("/login/OAuth")
    Observable<ThirdLoginResModel> loginOAuth(@d Map<String, String> map);

    /**
     * Multipart request; each part must already carry its own form-data name and body.
     */
    @l_2
    @o("/user/account/uploadImage")
    Observable<UploadImgModel> uploadImage(@q List<y.c> files);

    /**
     * Query map values are converted with toString, so Object-valued maps elsewhere depend on that
     * conversion.
     */
    @f("/api/v1.40/user/discuss/list")
    Observable<DiscussListModel> getDiscussList(@u HashMap<String, String> map);

    @e
    @o("/api/v1.40/user/relate")
    Observable<UserRalateModel> getUserRelate(@d HashMap<String, String> map);

    /**
     * No parameters, so the response depends only on headers set by the shared client.
     */
    @f("/api/v1.60/banner/first-screen")
    Observable<FirstScreenBannerModel> getFirstScreenBanner();
}
