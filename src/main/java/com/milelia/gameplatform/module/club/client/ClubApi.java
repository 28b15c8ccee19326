/*
 * Declares the club module's HTTP endpoints for Retrofit, which generates the implementation and
 * resolves each relative path against the base URL of the Retrofit instance that creates it. Every
 * method returns an RxJava Observable, so no request goes out until a caller subscribes. Lookups
 * use GET with a @QueryMap whose entries become query parameters. Changes use form-encoded POST
 * with a @FieldMap whose entries become form fields. Several calls share response types, such as
 * ClubVerifyCodeResult for both code-sending endpoints.
 */
package com.milelia.gameplatform.module.club.client;

import com.milelia.gameplatform.module.club.model.ClubApplicationCheckModel;
import com.milelia.gameplatform.module.club.model.ClubApplicationModel;
import com.milelia.gameplatform.module.club.model.ClubApplyModel;
import com.milelia.gameplatform.module.club.model.ClubApplyState;
import com.milelia.gameplatform.module.club.model.ClubCloseResultModel;
import com.milelia.gameplatform.module.club.model.ClubCreateResult;
import com.milelia.gameplatform.module.club.model.ClubDetailModel;
import com.milelia.gameplatform.module.club.model.ClubFuzzySearchResult;
import com.milelia.gameplatform.module.club.model.ClubGetOtherClub;
import com.milelia.gameplatform.module.club.model.ClubIconModel;
import com.milelia.gameplatform.module.club.model.ClubRecommend;
import com.milelia.gameplatform.module.club.model.ClubUserModel;
import com.milelia.gameplatform.module.club.model.ClubVerifyCodeResult;
import com.milelia.gameplatform.module.club.model.QuitClubModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ClubApi {
    @GET("club/defaultBadageList")
    Observable<ClubIconModel> getDefaultClubIcon();

    /**
     * Retrofit rejects a null key or value in a query map, so callers must fill every entry;
     * Integer values are written as their decimal text.
     */
    @GET("application/result")
    Observable<ClubApplyState> getApplyClubState(@QueryMap Map<String, Integer> params);

    @FormUrlEncoded
    @POST("club/create")
    Observable<ClubCreateResult> getClubCreateResult(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("club/recommend")
    Observable<ClubRecommend> getRecmmendClubs(@FieldMap HashMap<String, Object> params);

    @GET("user/allClub")
    Observable<ClubGetOtherClub> getOtherClubs(@QueryMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("club/fuzzySearch")
    Observable<ClubFuzzySearchResult> getClubFuzzySearchResult(@FieldMap HashMap<String, Object> params);

    @GET("club/item")
    Observable<ClubDetailModel> getClubDetailData(@QueryMap Map<String, Integer> params);

    @GET("application/getList")
    Observable<ClubApplicationModel> getClubApplicationData(@QueryMap Map<String, Integer> params);

    @GET("club/users")
    Observable<ClubUserModel> getClubUserData(@QueryMap Map<String, Integer> params);

    @FormUrlEncoded
    @POST("club/quit")
    Observable<QuitClubModel> quitClub(@FieldMap HashMap<String, String> params);

    /**
     * Shares ClubApplicationCheckModel with postClubApplicationCheck, so both report only a
     * boolean in data.
     */
    @FormUrlEncoded
    @POST("club/change")
    Observable<ClubApplicationCheckModel> updateClubGroupData(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("application/check")
    Observable<ClubApplicationCheckModel> postClubApplicationCheck(@FieldMap HashMap<String, Integer> params);

    @FormUrlEncoded
    @POST("club/disbandSms")
    Observable<ClubVerifyCodeResult> getDisbandSms(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("club/sendValidateCode")
    Observable<ClubVerifyCodeResult> getVerifyCode(@FieldMap HashMap<String, String> params);

    /**
     * Answers with ClubCloseResultModel, whose data is a String, while getDisbandSms answers with
     * an int in ClubVerifyCodeResult.
     */
    @FormUrlEncoded
    @POST("club/disbandVerify")
    Observable<ClubCloseResultModel> getEnsureDisbandSms(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("application/create")
    Observable<ClubApplyModel> applyClubData(@FieldMap HashMap<String, String> params);
}
