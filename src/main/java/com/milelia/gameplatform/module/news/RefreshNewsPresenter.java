/*
 * Sends the special-topic list and detail requests through the news service. Observing the replies
 * is left to the inherited RequestPresenter load.
 */
package com.milelia.gameplatform.module.news;

import com.calnelor.baselib.present.RequestPresenter;
import com.calnelor.baselib.view.BaseView;
import com.milelia.gameplatform.module.news.client.NewsApi;
import com.milelia.gameplatform.news.network.NewsApiManager;
import com.trello.rxlifecycle3.components.RxActivity;

import java.util.HashMap;

/**
 * 专题的请求。宿主须实现 BaseView，回复经 onModelLoaded 送回。
 */
public class RefreshNewsPresenter extends RequestPresenter {
    private NewsApi api = NewsApiManager.getInstance().create(NewsApi.class);

    public RefreshNewsPresenter(RxActivity activity) {
        // The activity serves as both lifecycle and view. The cast throws ClassCastException if it
        // does not implement BaseView.
        super(activity, (BaseView) activity);
    }

    //获取专题列表
    public void loadSpecialTopicList(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        load(api.getSpecialTopicList(params));
    }

    //获取专题详情
    public void getSpecialTopicInfo(String topicId) {
        HashMap<String, String> params = new HashMap<>();
        // topicId is sent as given, without conversion.
        params.put("topic_id", topicId);
        load(api.getSpecialTopicInfo(params));
    }
}
