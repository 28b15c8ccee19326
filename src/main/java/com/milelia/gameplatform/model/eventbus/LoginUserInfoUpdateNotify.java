package com.milelia.gameplatform.model.eventbus;

// 登录状态变化通知：loginStatus 1 为已登录，0 为已退出
public class LoginUserInfoUpdateNotify {
    private int loginStatus;

    public LoginUserInfoUpdateNotify(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public int getLoginStatus() {
        return loginStatus;
    }
}
