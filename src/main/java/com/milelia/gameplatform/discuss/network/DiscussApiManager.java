package com.milelia.gameplatform.discuss.network;

import com.calnelor.baselib.present.SanguoshaApiProvider;

import retrofit2.Retrofit;

/**
 * Process-wide holder of the discussion Retrofit instance and its DiscussApi proxy.
 */
public class DiscussApiManager extends SanguoshaApiProvider {

    /**
     * Assigned once by double-checked locking in getInstance. Being volatile, it is safely
     * published under the Java memory model.
     */
    private static volatile DiscussApiManager instance;

    private Retrofit retrofit;

    private DiscussApi api;

    private DiscussApiManager() {
        // The client comes from the builder that SanguoshaApiProvider supplies.
        retrofit = createRetrofit(createClientBuilder().build());
    }

    public static DiscussApiManager getInstance() {
        if (null == instance) {
            synchronized (DiscussApiManager.class) {
                if (null == instance) {
                    instance = new DiscussApiManager();
                }
            }
        }
        return instance;
    }


    /**
     * Creates the proxy lazily without a lock, so concurrent first calls may build two proxies.
     * Either proxy works, because both come from the same Retrofit.
     */
    public DiscussApi getApi() {
        if (null == api) {
            api = retrofit.create(DiscussApi.class);
        }
        return api;
    }


}
