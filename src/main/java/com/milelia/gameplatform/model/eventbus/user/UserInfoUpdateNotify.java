/*
 * Carries one changed user-info value plus two follow flags. The two-argument constructor routes
 * content into a single field chosen by infoType, and the other fields stay null. A receiver
 * should check getInfoType first to know which getter holds the value.
 */
package com.milelia.gameplatform.model.eventbus.user;

/**
 * 用户信息改变之后的通知
 */
public class UserInfoUpdateNotify {

    private String img_url;  //头像地址
    private String nickname; //用户昵称
    private String content;
    /**
     * Neither constructor sets the follow flags, so they stay false until their setters are
     * called.
     */
    private boolean isAttention;
    private boolean isFansAttention;
    private int infoType;


    public UserInfoUpdateNotify() {
    }


    /**
     * infoType 0 stores content as img_url, 1 as nickname and 2 as content. Any other value stores
     * nothing: ("abc", 5) leaves all three null but still records 5.
     */
    public UserInfoUpdateNotify( String content, int infoType) {
        //更新头像
        if (infoType==0){
            this.img_url =content;
        }else if (infoType==1){
            //更新用户昵称
            this.nickname =content;
        }else if (infoType==2){
            this.content =content;
        }
        this.infoType = infoType;
    }

    public String getContent() {
        return content;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getInfoType() {
        return infoType;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public boolean isFansAttention() {
        return isFansAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFansAttention(boolean fansAttention) {
        isFansAttention = fansAttention;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "UserInfoUpdateNotify{" +
                "img_url='" + img_url + '\'' +
                ", nickname='" + nickname + '\'' +
                ", content='" + content + '\'' +
                ", isAttention=" + isAttention +
                ", isFansAttention=" + isFansAttention +
                ", infoType=" + infoType +
                '}';
    }
}
