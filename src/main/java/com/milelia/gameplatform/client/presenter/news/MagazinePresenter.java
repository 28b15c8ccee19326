/*
 * Turns magazine screen actions into NewsApi request observables and hands each one to the
 * inherited load, so every request shares the presenter's lifecycle binding and reply path.
 */
package com.milelia.gameplatform.client.presenter.news;

import com.calnelor.baselib.present.RequestPresenter;
import com.calnelor.baselib.view.BaseView;
import com.milelia.gameplatform.module.news.client.NewsApi;
import com.milelia.gameplatform.news.network.NewsApiManager;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

import java.util.HashMap;

/**
 * 杂志的请求。宿主须实现 BaseView，回复经 onModelLoaded 送回。
 */
public class MagazinePresenter extends RequestPresenter {
    /**
     * The API proxy is created once per presenter, from the shared NewsApiManager, when the
     * presenter is constructed.
     */
    private NewsApi api = NewsApiManager.getInstance().create(NewsApi.class);

    public MagazinePresenter(RxFragmentActivity activity) {
        // The cast throws ClassCastException when the activity does not implement BaseView.
        super(activity, (BaseView) activity);
    }

    //获取杂志列表
    public void requestMagazines() {
        load(api.getMagazineList());
    }

    //获取某期杂志的目录
    public void requestSubjects(String magazineId) {
        HashMap<String, String> params = new HashMap<>();
        // A null magazineId is stored as is, because HashMap accepts null values.
        params.put("magazine_id", magazineId);
        load(api.getMagazineSubjects(params));
    }
}
