/*
 * Event that carries one login status code, set once in the constructor and read through
 * getLoginStatus.
 */
package com.milelia.gameplatform.model.eventbus;

// 登录状态变化通知：loginStatus 0 为已登录，1 为已退出
public class LoginUserInfoUpdateNotify {
    private int loginStatus;

    public LoginUserInfoUpdateNotify(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public int getLoginStatus() {
        return loginStatus;
    }
}
