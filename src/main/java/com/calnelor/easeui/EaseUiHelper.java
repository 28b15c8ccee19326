package com.calnelor.easeui;

import android.content.Context;

import com.calnelor.easeui.domain.EaseUser;

/**
 * The app's entry to the IM (Hyphenate) layer: set up once from the application's onCreate, it
 * keeps the app context and the provider that turns an IM user name into an EaseUser for display.
 */
public class EaseUiHelper {
    private static EaseUiHelper instance;

    private Context appContext;
    private UserProvider userProvider;

    private EaseUiHelper() {
    }

    public static synchronized EaseUiHelper getInstance() {
        if (instance == null) {
            instance = new EaseUiHelper();
        }
        return instance;
    }

    /**
     * 初始化环信界面层
     *
     * @param context      only its application context is kept
     * @param userProvider may be null; UserDisplayUtils then finds no EaseUser
     */
    public synchronized void init(Context context, UserProvider userProvider) {
        appContext = context.getApplicationContext();
        this.userProvider = userProvider;
    }

    public UserProvider getUserProvider() {
        return userProvider;
    }

    /**
     * 根据环信id提供用户信息
     */
    public interface UserProvider {
        EaseUser getUser(String username);
    }
}
