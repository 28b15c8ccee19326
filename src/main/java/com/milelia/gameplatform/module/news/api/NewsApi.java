/*
 * Lazily creates one shared holder that keeps no state of its own. Each getService call returns
 * the service from NewsApiManager.
 */
package com.milelia.gameplatform.module.news.api;

import com.milelia.gameplatform.news.network.NewsApiManager;

/**
 * The news service (news.network.NewsApi) for the engines.
 */
public class NewsApi {

    private static NewsApi instance;

    private NewsApi() {
    }

    /**
     * synchronized so two threads cannot both see null and build two instances.
     */
    public static synchronized NewsApi getInstance() {
        if (instance == null) {
            instance = new NewsApi();
        }
        return instance;
    }

    public com.milelia.gameplatform.news.network.NewsApi getService() {
        return NewsApiManager.getInstance().getApi();
    }
}
