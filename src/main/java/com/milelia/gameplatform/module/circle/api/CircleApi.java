/*
 * Lazily builds one Retrofit instance for the circle endpoints and, from it, one service proxy,
 * both shared across the process. getInstance and getService are synchronized, so concurrent first
 * calls still create a single instance and a single proxy.
 */
package com.milelia.gameplatform.module.circle.api;

import com.calnelor.baselib.present.SanguoshaApiProvider;

import retrofit2.Retrofit;

/**
 * Process-wide holder of the circle Retrofit instance and its module.circle.client.CircleApi proxy.
 */
public class CircleApi extends SanguoshaApiProvider {

    private static CircleApi instance;

    private Retrofit retrofit;

    private com.milelia.gameplatform.module.circle.client.CircleApi service;

    private CircleApi() {
        // createClientBuilder and createRetrofit come from SanguoshaApiProvider; the HTTP client
        // is built once, here.
        retrofit = createRetrofit(createClientBuilder().build());
    }

    public static synchronized CircleApi getInstance() {
        if (instance == null) {
            instance = new CircleApi();
        }
        return instance;
    }

    public synchronized com.milelia.gameplatform.module.circle.client.CircleApi getService() {
        if (service == null) {
            service = retrofit.create(com.milelia.gameplatform.module.circle.client.CircleApi.class);
        }
        return service;
    }
}
