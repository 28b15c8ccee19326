package com.milelia.gameplatform.core.api.request;

import com.calnelor.baselib.present.RequestPresenter;
import com.calnelor.baselib.view.BaseView;
import com.milelia.gameplatform.module.news.client.NewsApi;
import com.milelia.gameplatform.news.network.NewsApiManager;
import com.trello.rxlifecycle3.components.RxActivity;

import java.util.HashMap;

/**
 * 活动列表的请求。宿主须实现 BaseView，回复经 onModelLoaded 送回。
 */
public class ApiRequester extends RequestPresenter {
    private NewsApi api = NewsApiManager.getInstance().create(NewsApi.class);

    public ApiRequester(RxActivity activity) {
        super(activity, (BaseView) activity);
    }

    //获取活动列表
    public void loadActiveList(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        load(api.getActiveList(params));
    }
}
