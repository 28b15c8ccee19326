package com.milelia.gameplatform.net.crowd.presenter;

import com.milelia.gameplatform.module.user.model.BindNewMobileModel;
import com.milelia.gameplatform.module.user.model.FinishTaskModel;
import com.milelia.gameplatform.module.user.model.GetChangePhoneVerfyCodeModel;
import com.milelia.gameplatform.module.user.model.MobileVerfiyResModel;
import com.milelia.gameplatform.module.user.model.ScoreExpModel;
import com.milelia.gameplatform.module.user.model.TaskCenterModel;
import com.milelia.gameplatform.module.user.model.UserDetailModel;

import java.util.HashMap;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Main-server calls of ApiRequester (task center, score records, phone change) that no other
 * interface declares. Built on the NewsApiManager client.
 */
public interface RequesterApi {

    //  任务中心
    @GET("/user/task/center")
    Observable<TaskCenterModel> getTaskCenter();

    //  领取任务奖励
    @POST("/user/task/finish")
    @FormUrlEncoded
    Observable<FinishTaskModel> finishTask(@FieldMap HashMap<String, String> map);

    //  用户详情(积分、经验)
    @GET("/user/detail")
    Observable<UserDetailModel> getUserDetail();

    //  积分明细
    @GET("/user/score/list")
    Observable<ScoreExpModel> getScoreExpList(@QueryMap HashMap<String, String> map);

    //  更换手机号验证码
    @POST("/user/account/mobile/code")
    @FormUrlEncoded
    Observable<GetChangePhoneVerfyCodeModel> getChangePhoneCode(@FieldMap HashMap<String, String> map);

    //  验证原手机号
    @POST("/user/account/mobile/verify")
    @FormUrlEncoded
    Observable<MobileVerfiyResModel> verifyOldMobile(@FieldMap HashMap<String, String> map);

    //  绑定新手机号
    @POST("/user/account/mobile/bind")
    @FormUrlEncoded
    Observable<BindNewMobileModel> bindNewMobile(@FieldMap HashMap<String, String> map);
}
