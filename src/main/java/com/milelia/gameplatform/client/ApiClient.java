/*
 * Lazily creates one ApiClient and, on the first getService call, one UserApi built by the news
 * Retrofit manager. Both getters are synchronized, so concurrent first calls still make a single
 * instance of each.
 */
package com.milelia.gameplatform.client;

import com.milelia.gameplatform.client.apis.UserApi;
import com.milelia.gameplatform.news.network.NewsApiManager;

/**
 * The shared user service (client.apis.UserApi) for the engines, on the news Retrofit instance.
 */
public class ApiClient {

    private static ApiClient instance;

    private UserApi service;

    private ApiClient() {
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public synchronized UserApi getService() {
        if (service == null) {
            service = NewsApiManager.getInstance().create(UserApi.class);
        }
        return service;
    }
}
