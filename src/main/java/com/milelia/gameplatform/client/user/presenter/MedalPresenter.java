package com.milelia.gameplatform.client.user.presenter;

import com.trello.rxlifecycle3.components.RxActivity;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;
import com.calnelor.baselib.present.RequestPresenter;
import com.calnelor.baselib.view.BaseView;
import com.milelia.gameplatform.news.network.NewsApiManager;

import java.util.HashMap;

/**
 * Requests of the medal wall, wear-medal, achievement and growth-value screens; every answer goes
 * to the host's BaseView.
 */
public class MedalPresenter extends RequestPresenter {
    private MedalApi api = NewsApiManager.getInstance().create(MedalApi.class);

    /**
     * The host must implement BaseView, or the cast throws ClassCastException.
     */
    public MedalPresenter(RxActivity activity) {
        super(activity, (BaseView) activity);
    }

    public MedalPresenter(RxFragmentActivity activity) {
        super(activity, (BaseView) activity);
    }

    /**
     * All medals of a user, worn ones included.
     */
    public void getMedals(String userId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        load(api.getMedals(map));
    }

    /**
     * Another user's medal wall: the same list, asked for that user.
     */
    public void requestUserMedals(String userId) {
        getMedals(userId);
    }

    public void useMedal(int medalId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("medal_id", String.valueOf(medalId));
        load(api.useMedal(map));
    }

    public void cancelMedal(int medalId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("medal_id", String.valueOf(medalId));
        load(api.cancelMedal(map));
    }

    public void requestAchievements() {
        load(api.getAchievements());
    }

    public void requestLevelIndex() {
        load(api.getLevelIndex());
    }

    public void requestLevelExpList(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("p", String.valueOf(page));
        load(api.getLevelExpList(map));
    }

    public void receiveLevelReward(int level) {
        HashMap<String, String> map = new HashMap<>();
        map.put("level", String.valueOf(level));
        load(api.receiveLevelReward(map));
    }
}
