/*
 * Process-wide holder of a Retrofit instance built from ShopApiProvider's client setup. The
 * MessageApi proxy is created from it on first request and then reused.
 */
package com.milelia.gameplatform.message.api;

import com.calnelor.baselib.present.ShopApiProvider;

import retrofit2.Retrofit;

public class MessageApiManager extends ShopApiProvider {

    private Retrofit retrofit;
    private MessageApi api;

    private MessageApiManager() {
        // Both the client builder and the Retrofit instance come from the parent, so the base URL
        // and client settings are whatever ShopApiProvider sets.
        retrofit = super.createRetrofit(super.createClientBuilder().build());
    }

    private static volatile MessageApiManager instance;

    public static MessageApiManager getInstance() {
        // Double-checked locking on a volatile field, so the instance is safely published.
        if (instance == null) {
            synchronized (MessageApiManager.class) {
                if (instance == null) {
                    instance = new MessageApiManager();
                }
            }
        }
        return instance;
    }

    public MessageApi getApi() {
        // The proxy is created once per manager; later calls return the same one.
        if (this.api == null) {
            this.api = retrofit.create(MessageApi.class);
        }
        return this.api;
    }

}
