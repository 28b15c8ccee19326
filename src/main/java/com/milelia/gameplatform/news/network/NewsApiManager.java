package com.milelia.gameplatform.news.network;

import com.calnelor.baselib.present.SanguoshaApiProvider;

import retrofit2.Retrofit;

/**
 * Lazily created singleton holding one Retrofit instance for NewsApi.
 */
public class NewsApiManager extends SanguoshaApiProvider {

    private static volatile NewsApiManager instance;
    private NewsApi api;
    /**
     * Built as the instance is constructed, so every NewsApi shares this client.
     */
    private Retrofit retrofit = createRetrofit(createClientBuilder().build());

    private NewsApiManager() {

    }

    /**
     * Double-checked locking; instance is volatile, so no thread sees a partly built object.
     */
    public static NewsApiManager getInstance() {
        if (instance == null) {
            synchronized (NewsApiManager.class) {
                if (instance == null) {
                    instance = new NewsApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Not synchronized; two threads may each create a proxy, and the later one wins.
     */
    public NewsApi getApi() {
        if (api == null) {
            api = retrofit.create(NewsApi.class);
        }
        return api;
    }

    /**
     * Another service interface on the same client (e.g. module.news.client.NewsApi).
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

}
