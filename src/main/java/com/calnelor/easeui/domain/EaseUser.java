package com.calnelor.easeui.domain;

/**
 * An IM contact as the chat screens show it: the IM user name, the nickname and the initial letter
 * that CommonUtils.setUserInitial works out for sorting.
 */
public class EaseUser {
    private String username;
    private String nickname;
    private String initialLetter;

    public EaseUser(String username, String nickname) {
        this.username = username;
        this.nickname = nickname;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }
}
