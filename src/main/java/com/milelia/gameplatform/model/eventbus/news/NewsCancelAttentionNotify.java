/*
 * Event that holds the id of one news item, set once and read through getNewsId.
 */
package com.milelia.gameplatform.model.eventbus.news;

// 资讯取消收藏通知
public class NewsCancelAttentionNotify {
    private String newsId;

    public NewsCancelAttentionNotify(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsId() {
        return newsId;
    }
}
