/*
 * Declares the app's HTTP endpoints as a Retrofit interface: each method maps to one path and HTTP
 * verb, and Retrofit generates the implementation when ApiManager.getApiService calls create on
 * it. Methods marked FormUrlEncoded send their map as a form body, those with QueryMap append the
 * map to the URL, and the one Multipart method sends prebuilt parts. Every method returns an
 * RxJava Observable typed with the model class the response body is converted into, so the
 * Retrofit that builds this interface needs an RxJava 2 call adapter and a matching converter.
 * Callers supply every request key themselves; no field or query name is fixed here.
 */
package com.milelia.gameplatform.api;

import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.user.model.OtherPersonModel;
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
import com.milelia.gameplatform.module.user.model.SelOrderModel;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Paths beginning with a slash resolve from the host root of the base URL, while the three without
 * one (daily/task and the two OAuth/bind paths) are appended to the base URL's own path; for a
 * base URL ending in /app/, daily/task becomes /app/daily/task but /login stays /login.
 */
public interface ApiService {

    /**
     * Each map entry becomes one name=value pair in the POST body; Retrofit rejects a null map,
     * key or value with an exception before sending.
     */
    @FormUrlEncoded
    @POST("/login")
    Observable<UserLoginModel> login(@FieldMap Map<String, String> map);

    /**
     * Logout goes out as a GET with the map's entries as query parameters, so an empty map sends
     * the bare path.
     */
    @GET("/logout")
    Observable<LoginOutModel> logout(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/register/password")
    Observable<UserLoginModel> registerPassword(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/resetPwd/send")
    Observable<GetVerfyCodeModel> sendResetPwdCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/resetPwd/verify")
    Observable<VerifyResetPwdCodeModel> verifyResetPwdCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/resetPwd/reset")
    Observable<DataStringModel> confirmResetPwd(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/register/sendSms")
    Observable<GetVerfyCodeModel> sendRegisterSms(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/register/verify")
    Observable<RegisterVerifyCodeModel> verifyRegisterCode(@FieldMap Map<String, String> map);



    /**
     * This and the next three methods post to the same account-change path; the fields placed in
     * the map choose what is changed, and only the declared return type differs, deciding which
     * model the reply is read into.
     */
    @FormUrlEncoded
    @POST("/user/account/change")
    Observable<UpdateUserModel> updateUser(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/user/account/change")
    Observable<UpdateUserNameModel> updateUserName(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/user/account/change")
    Observable<UpdateUserAddressModel> updateUserAddress(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/user/account/change")
    Observable<UpdateUserPicModel> updateUserPic(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/user/account/resetPassword")
    Observable<BaseModel> resetPassword(@FieldMap Map<String, String> map);

    @GET("/user/dynamic")
    Observable<DynamicCircleModel> getDynamicCircle(@QueryMap HashMap<String, String> map);

    @GET("/user/otherMessage")
    Observable<OtherPersonModel> getOtherUserInfo(@QueryMap HashMap<String, String> map);

    /**
     * Object values are turned into text with toString before being added to the query, so numbers
     * and booleans can be passed as they are.
     */
    @GET("/user/publicNews")
    Observable<OtherDocsModel> getPublicNews(@QueryMap HashMap<String, Object> map);

    @GET("/user/login/toast")
    Observable<LoginToastModel> getLoginToast();

    @FormUrlEncoded
    @POST("/news/item/viewed")
    Observable<NewsViewdModel> markNewsViewed(@FieldMap HashMap<String, String> map);


    @GET("/shop/list")
    Observable<ShopListModel> getShopList(@QueryMap HashMap<String, String> map);

    // 换货历史记录
    @GET("/shop/history")
    Observable<ShopHistoryModel> getShopHistory(@QueryMap HashMap<String, Integer> map);
    // 换货商品展示
    @GET("/shop/info")
    Observable<ShopInfoModel> getShopInfo(@QueryMap HashMap<String, String> map);
    /**
     * This and payShop post to the same /shop/pay path and differ only in the model the reply is
     * converted into, so the caller picks the method whose model holds the fields it reads.
     */
    @FormUrlEncoded
    @POST("/shop/pay")
    Observable<ExchangeGoodsModel> payExchangeGoods(@FieldMap HashMap<String, String> map);
    @FormUrlEncoded
    @POST("/shop/pay")
    Observable<DataStringModel> payShop(@FieldMap HashMap<String, String> map);
    // 中奖后分享
    @FormUrlEncoded
    @POST("/lottery/share")
    Observable<BaseModel> shareLottery(@FieldMap HashMap<String, String> map);

    // 每日任务
    @GET("daily/task")
    Observable<DailyTaskModel> getDailyTask();

    // 我关注的人的列表
    @GET("/user/attention")
    Observable<AttentionModel> getAttention(@QueryMap Map<String, String> map);

    // 和我关注的新闻列表
    @GET("/user/newsAttentionList")
    Observable<CollectNewsModel> getCollectNews(@QueryMap Map<String, String> map);

    /**
     * Returns the same model type as getFansUser from a different path, so one model class serves
     * both lists.
     */
    @GET("/user/attentionUser")
    Observable<AttentionFansModel> getAttentionFans(@QueryMap Map<String, String> map);

    // 关注我的人的列表
    @GET("/user/fansUser")
    Observable<AttentionFansModel> getFansUser(@QueryMap Map<String, String> map);

    // 获取阿里云上传文件权限
    @GET("/api/v1.30/oss/get-sign-new")
    Observable<OssSignModel> getOssSign(@QueryMap HashMap<String, String> params);

    // 获取IP 城市
    @GET("/ip/address")
    Observable<IpCityModel> getIpCity();

    /**
     * Carries its own version segment in the path, as do the OSS sign, discussion, relate, banner
     * and work-order paths, while the other paths have none.
     */
    @GET("/api/v1.60/version")
    Observable<VersionModel> getVersion(@QueryMap HashMap<String, String> map);

    // 获取第三方登陆验证码
    @GET("OAuth/bind/send")
    Observable<ThirdBindVerifyCodeModel> sendOAuthBindCode(@QueryMap HashMap<String, String> map);

    // 第三方验证码验证
    @GET("OAuth/bind/verify")
    Observable<VerifyCodeModel> verifyOAuthBind(@QueryMap HashMap<String, Object> map);

    // 第三方登录
    @FormUrlEncoded
    @POST("/login/OAuth")
    Observable<ThirdLoginResModel> loginOAuth(@FieldMap Map<String, String> map);

    /**
     * Each MultipartBody.Part in the list is sent as one part, in list order, with its own name
     * and content type, so the caller builds the parts (for example with
     * MultipartBody.Part.createFormData) before calling.
     */
    @Multipart
    @POST("/user/account/uploadImage")
    Observable<UploadImgModel> uploadImage(@Part List<MultipartBody.Part> files);

    @GET("/api/v1.40/user/discuss/list")
    Observable<DiscussListModel> getDiscussList(@QueryMap HashMap<String, String> map);

    /**
     * Despite the get-style name this is a form POST; the map's fields form the request body.
     */
    @FormUrlEncoded
    @POST("/api/v1.40/user/relate")
    Observable<UserRalateModel> getUserRelate(@FieldMap HashMap<String, String> map);

    @GET("/api/v1.60/banner/first-screen")
    Observable<FirstScreenBannerModel> getFirstScreenBanner();

    /**
     * 提交工单时可选的订单，p 为页码
     */
    @GET("/api/v1/workOrder/orders")
    Observable<SelOrderModel> getOrderList(@QueryMap HashMap<String, Integer> map);
}
