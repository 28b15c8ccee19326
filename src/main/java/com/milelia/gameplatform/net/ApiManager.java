/*
 * Holds one process-wide Retrofit instance, built from the parent provider's client and Retrofit
 * factories, and hands out the ApiService generated from it.
 */
package com.milelia.gameplatform.net;

import com.calnelor.baselib.present.SanguoshaApiProvider;
import com.milelia.gameplatform.api.ApiService;

import retrofit2.Retrofit;

public class ApiManager extends SanguoshaApiProvider {

    private static volatile ApiManager instance;

    private Retrofit retrofit;
    private ApiService apiService;

    private ApiManager() {
        retrofit = createRetrofit(createClientBuilder().build());
    }

    /**
     * Double-checked locking on a volatile field.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                // Rechecked under the lock so two threads that both saw null build only one
                // instance.
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    public ApiService getApiService() {
        if (apiService == null) {
            // Generated on first use, then reused.
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }


}
