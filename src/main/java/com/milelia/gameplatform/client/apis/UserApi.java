/*
 * Declares Retrofit endpoints for account, profile, social, shop, lottery and upload requests,
 * each returning an RxJava Observable of its response model. Retrofit builds each request from the
 * annotations. @FormUrlEncoded with @FieldMap sends the map as form fields in a POST body,
 * @QueryMap appends the map to the URL, and @Multipart sends a list of prepared parts. The
 * interface holds no state, so callers build every parameter map. Registration, password reset and
 * third-party binding each have separate send-code and verify endpoints.
 */
package com.milelia.gameplatform.client.apis;

import com.milelia.gameplatform.model.BaseModel;
import com.milelia.gameplatform.model.DataBooleanModel;
import com.milelia.gameplatform.model.DataStringModel;
import com.milelia.gameplatform.model.OssSignModel;
import com.milelia.gameplatform.module.circle.model.DiscussListModel;
import com.milelia.gameplatform.module.circle.model.UserRalateModel;
import com.milelia.gameplatform.module.user.model.AttentionFansModel;
import com.milelia.gameplatform.module.user.model.AttentionGameModel;
import com.milelia.gameplatform.module.user.model.AttentionModel;
import com.milelia.gameplatform.module.user.model.CollectNewsModel;
import com.milelia.gameplatform.module.user.model.DailyTaskModel;
import com.milelia.gameplatform.module.user.model.DeviceListModel;
import com.milelia.gameplatform.module.user.model.DynamicCircleModel;
import com.milelia.gameplatform.module.user.model.GetVerfyCodeModel;
import com.milelia.gameplatform.module.user.model.IpCityModel;
import com.milelia.gameplatform.module.user.model.LoginToastModel;
import com.milelia.gameplatform.module.user.model.LotteryConfigModel;
import com.milelia.gameplatform.module.user.model.LotteryResultModel;
import com.milelia.gameplatform.module.club.model.ClubGetOtherClub;
import com.milelia.gameplatform.module.user.model.OtherDocsModel;
import com.milelia.gameplatform.module.user.model.OtherDynamicModel;
import com.milelia.gameplatform.module.user.model.OtherPersonModel;
import com.milelia.gameplatform.module.user.model.ShopInfoModel;
import com.milelia.gameplatform.module.user.model.ShopListModel;
import com.milelia.gameplatform.module.user.model.ThirdBindVerifyCodeModel;
import com.milelia.gameplatform.module.user.model.UpdateUserAddressModel;
import com.milelia.gameplatform.module.user.model.UpdateUserModel;
import com.milelia.gameplatform.module.user.model.UpdateUserNameModel;
import com.milelia.gameplatform.module.user.model.UpdateUserPicModel;
import com.milelia.gameplatform.module.user.model.UploadImgModel;
import com.milelia.gameplatform.module.user.model.UserModel;
import com.milelia.gameplatform.module.user.model.VerifyCodeModel;
import com.milelia.gameplatform.module.user.model.VersionModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface UserApi {
    /**
     * Form POST. Retrofit throws on a null key or null value in a field map, so callers must leave
     * out absent fields rather than map them to null.
     */
    @FormUrlEncoded
    @POST("/login")
    Observable<UserModel> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/register/send")
    Observable<GetVerfyCodeModel> getVerifyCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/register/verify")
    Observable<VerifyCodeModel> verifyCode(@FieldMap Map<String, String> params);

    /**
     * Shares the UserModel response type with login, loginThird and getUserInfo.
     */
    @FormUrlEncoded
    @POST("/register/password")
    Observable<UserModel> setPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/login/OAuth")
    Observable<UserModel> loginThird(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/resetPwd/verify")
    Observable<VerifyCodeModel> verifyResetPwdCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/resetPwd/send")
    Observable<GetVerfyCodeModel> getResetPwdCode(@FieldMap Map<String, String> params);

    /**
     * Unlike the other reset endpoints, this one is parsed into a plain DataStringModel rather
     * than a code model.
     */
    @FormUrlEncoded
    @POST("/resetPwd/reset")
    Observable<DataStringModel> setResetPassword(@FieldMap Map<String, String> params);

    /**
     * Takes no parameters, so the request carries only the fixed path.
     */
    @GET("/user/message")
    Observable<UserModel> getUserInfo();

    /**
     * The map becomes query parameters on the URL, and Retrofit throws before sending if any value
     * in it is null.
     */
    @GET("/version")
    Observable<VersionModel> getVersion(@QueryMap HashMap<String, String> params);

    @GET("/user/dynamic")
    Observable<DynamicCircleModel> getMyCircleGameList(@QueryMap HashMap<String, String> params);

    @GET("/user/attention")
    Observable<AttentionModel> getAttention(@QueryMap Map<String, String> params);

    @GET("/user/fansUser")
    Observable<AttentionFansModel> getFansUser(@QueryMap Map<String, String> params);

    @GET("/user/attentionUser")
    Observable<AttentionFansModel> getAttentionUser(@QueryMap Map<String, String> params);

    @GET("/user/gameAttentionList")
    Observable<AttentionGameModel> getAttentionGameList(@QueryMap HashMap<String, String> params);

    @GET("/user/newsAttentionList")
    Observable<CollectNewsModel> getCollectNewsList(@QueryMap Map<String, String> params);

    @GET("/user/otherMessage")
    Observable<OtherPersonModel> getOtherDetails(@QueryMap HashMap<String, String> params);

    @GET("/comment/dynamic")
    Observable<OtherDynamicModel> getOtherPersonDynamic(@QueryMap HashMap<String, String> params);

    /**
     * The values are typed Object and are converted to strings before they go into the query
     * string.
     */
    @GET("/user/publicNews")
    Observable<OtherDocsModel> getOtherDocs(@QueryMap HashMap<String, Object> params);

    @GET("/user/allClub")
    Observable<ClubGetOtherClub> getOtherClub(@QueryMap HashMap<String, String> params);

    @GET("/shop/list")
    Observable<ShopListModel> getShopList(@QueryMap HashMap<String, String> params);

    @GET("/shop/info")
    Observable<ShopInfoModel> getShopInfo(@QueryMap HashMap<String, String> params);

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's own path. The
     * slash-prefixed paths instead replace that path from the host root. The same applies to
     * getThirdBindResult and getDailyTask.
     */
    @GET("OAuth/bind/send")
    Observable<ThirdBindVerifyCodeModel> getThirdBindVerifyCode(@QueryMap HashMap<String, String> params);

    @GET("OAuth/bind/verify")
    Observable<VerifyCodeModel> getThirdBindResult(@QueryMap HashMap<String, Object> params);

    @GET("/ip/address")
    Observable<IpCityModel> getAddressByIp();

    /**
     * updateUserInfo and the three variants below post to the same endpoint. They differ only in
     * the model the response body is parsed into, so the caller picks the one whose model fits the
     * response it expects.
     */
    @FormUrlEncoded
    @POST("/user/account/change")
    Observable<UpdateUserModel> updateUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/user/account/change")
    Observable<UpdateUserNameModel> updateUserInfoName(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/user/account/change")
    Observable<UpdateUserAddressModel> updateUserInfoAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/user/account/change")
    Observable<UpdateUserPicModel> updateUserInfoPic(@FieldMap Map<String, String> params);

    @GET("/api/v1.30/oss/get-sign-new")
    Observable<OssSignModel> getOssSign(@QueryMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("/shop/pay")
    Observable<DataStringModel> shopPay(@FieldMap HashMap<String, String> params);

    /**
     * Logout sends its parameters as a GET query string, not as a form POST.
     */
    @GET("/logout")
    Observable<BaseModel> logout(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/user/account/resetPassword")
    Observable<BaseModel> updatePassword(@FieldMap Map<String, String> params);

    /**
     * Sends form fields by POST even though it returns data, whereas the other fetch methods here
     * use GET.
     */
    @FormUrlEncoded
    @POST("/api/v1.40/user/relate")
    Observable<UserRalateModel> getUserRelate(@FieldMap HashMap<String, String> params);

    @GET("/api/v1.40/user/discuss/list")
    Observable<DiscussListModel> getUserDiscussList(@QueryMap HashMap<String, String> params);

    @GET("/lottery/result")
    Observable<LotteryResultModel> getLotteryResult();

    @GET("/user/login/toast")
    Observable<LoginToastModel> getLoginToast();


    @GET("/lottery/config")
    Observable<LotteryConfigModel> lotteryConfig();

    @FormUrlEncoded
    @POST("/lottery/share")
    Observable<DataBooleanModel> lotteryShare(@FieldMap HashMap<String, String> params);

    @Multipart
    @POST("/user/account/uploadImage")
    Observable<UploadImgModel> uploadUserImage(@Part List<MultipartBody.Part> file);

    @GET("daily/task")
    Observable<DailyTaskModel> getDailyTask();

    @GET("/api/v1.30/device/lists")
    Observable<DeviceListModel> getDeviceLists();
}
