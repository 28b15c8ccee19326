/*
 * Declares the message and user-setting endpoints as a Retrofit interface. Each method returns an
 * RxJava Observable that sends its request when subscribed. The read calls use GET with a query
 * map, updateSetting and submitFeedback send form-encoded bodies, and cleanUnreadMessages is a PUT
 * with no parameters. MessageApiManager builds the implementation and MessagePresenter calls it.
 */
package com.milelia.gameplatform.message.api;

import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.user.model.CleanUnreadMessage;
import com.milelia.gameplatform.module.user.model.GroupMessageModel;
import com.milelia.gameplatform.module.user.model.MessageListModel;
import com.milelia.gameplatform.module.user.model.NoticesModel;
import com.milelia.gameplatform.module.user.model.ProjectMsgModel;
import com.milelia.gameplatform.module.user.model.UserSettingModel;
import com.milelia.gameplatform.module.user.model.UserSwitchSettingModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

public interface MessageApi {
    /**
     * Paths start with a slash, so Retrofit resolves them from the host root of the base URL and
     * drops any path the base URL carries.
     */
    @GET("/api/v1/user/setting")
    Observable<UserSettingModel> getSettings();

    @GET("/api/v1/user/groupMessage")
    Observable<GroupMessageModel> getGroupMessages();

    @PUT("/api/v1/user/cleanUnreadMessage")
    Observable<CleanUnreadMessage> cleanUnreadMessages();

    /**
     * FormUrlEncoded is needed alongside FieldMap. Retrofit turns each Integer value into a string
     * form field, so {rest_mode_on=1} sends rest_mode_on=1 in the body.
     */
    @FormUrlEncoded
    @PUT("/api/v1/user/setting")
    Observable<UserSwitchSettingModel> updateSetting(
            @FieldMap HashMap<String, Integer> map
    );

    /**
     * The feedback text is sent in the form body, not the URL.
     */
    @FormUrlEncoded
    @POST("/api/v1/user/feedback")
    Observable<BaseModel> submitFeedback(
            @FieldMap HashMap<String, String> map
    );

    /**
     * QueryMap entries become URL query parameters: message_type=2 and p=1 give
     * message_type=2&p=1, in the map's iteration order.
     */
    @GET("/api/v1/user/messages")
    Observable<MessageListModel> getMessages(
            @QueryMap HashMap<String, String> map
    );

    @GET("/api/v1/user/projectUpdates")
    Observable<ProjectMsgModel> getProjectUpdates(
            @QueryMap HashMap<String, String> map
    );

    @GET("/api/v1/user/notices")
    Observable<NoticesModel> getNotices(
            @QueryMap HashMap<String, String> map
    );
}
