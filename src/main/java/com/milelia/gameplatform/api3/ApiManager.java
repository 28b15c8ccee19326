/*
 * Keeps one Retrofit built from the inherited client builder, and the GameApi service created from
 * it. getInstance builds the manager once under double-checked locking. getApi creates the service
 * on its first call and then returns the cached one.
 */
package com.milelia.gameplatform.api3;

import com.calnelor.baselib.present.SanguoshaApiProvider;

import retrofit2.Retrofit;

public class ApiManager extends SanguoshaApiProvider {
    /**
     * volatile lets a thread that skips the lock see a fully constructed manager.
     */
    private static volatile ApiManager instance;
    private GameApi api;
    private Retrofit retrofit;

    private ApiManager() {
        retrofit = createRetrofit(createClientBuilder().build());
    }

    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Later calls return the cached service instead of asking Retrofit again.
     */
    public GameApi getApi() {
        if (api == null) {
            api = retrofit.create(GameApi.class);
        }
        return api;
    }
}
