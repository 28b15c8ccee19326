package com.calnelor.easeui.net;

import com.calnelor.baselib.present.SanguoshaApiProvider;
import com.milelia.gameplatform.module.user.model.OtherPersonModel;

import java.util.HashMap;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Process-wide Retrofit client of the IM screens: looks up the app user behind an IM id.
 */
public class ApiClient extends SanguoshaApiProvider {

    private static ApiClient instance;

    private Api api;

    private ApiClient() {
        api = createRetrofit(createClientBuilder().build()).create(Api.class);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public Api getApi() {
        return api;
    }

    public interface Api {
        /**
         * 根据 member_id 获取用户头像和昵称
         */
        @GET("/user/otherMessage")
        Observable<OtherPersonModel> getUserInfo(@QueryMap HashMap<String, String> map);
    }
}
