package com.milelia.gameplatform.api2;

import com.calnelor.baselib.present.ShopApiProvider;

import retrofit2.Retrofit;

/**
 * Singleton that builds one Retrofit client against the environment's v1 domain and exposes
 * CrowdfundingApi on it.
 */
public class ApiProvider extends ShopApiProvider {

    private CrowdfundingApi api;

    private static ApiProvider instance;

    private Retrofit retrofit;

    private ApiProvider() {
        // The domain is read once at construction, so switching environments later does not affect
        // this instance.
        retrofit = createRetrofit(getEnv().getDomainV1());
    }

    public static ApiProvider getInstance() {
        if (instance == null) {
            // Double-checked locking. The field is not volatile, so this pattern is not guaranteed
            // safe under the Java memory model.
            synchronized (ApiProvider.class) {
                if (instance == null) {
                    instance = new ApiProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the proxy lazily without a lock, so concurrent first calls may each build one; the
     * proxies behave the same.
     */
    public CrowdfundingApi getApi() {
        if (api == null) {
            api = retrofit.create(CrowdfundingApi.class);
        }
        return api;
    }

}
