package com.milelia.gameplatform.api2;

import com.calnelor.baselib.present.ShopApiProvider;

import retrofit2.Retrofit;

/**
 * Singleton that builds one Retrofit client against the base provider's address and exposes
 * CrowdfundingApi on it.
 */
public class ApiProvider extends ShopApiProvider {

    private CrowdfundingApi api;

    private static volatile ApiProvider instance;

    private Retrofit retrofit;

    private ApiProvider() {
        // Built once at construction with the base provider's client and address, as in
        // MessageApiManager.
        retrofit = createRetrofit(createClientBuilder().build());
    }

    public static ApiProvider getInstance() {
        if (instance == null) {
            // Double-checked locking. The field is volatile, so a published instance is fully
            // constructed under the Java memory model.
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
