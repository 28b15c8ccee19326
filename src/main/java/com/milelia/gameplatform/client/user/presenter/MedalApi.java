/*
 * Declares the medal, achievement and level HTTP calls as Retrofit methods, each returning an
 * RxJava Observable of the parsed reply. Reads use GET, and state changes use form-encoded POST.
 * The callers in MedalPresenter build the maps and hand the observables to load.
 */
package com.milelia.gameplatform.client.user.presenter;

import com.milelia.gameplatform.module.user.model.AchievementModel;
import com.milelia.gameplatform.module.user.model.LevelExpModel;
import com.milelia.gameplatform.module.user.model.LevelIndexModel;
import com.milelia.gameplatform.module.user.model.LevelReceiveModel;
import com.milelia.gameplatform.module.user.model.MedalCancelModel;
import com.milelia.gameplatform.module.user.model.MedalUseModel;
import com.milelia.gameplatform.module.user.model.MedalsModel;

import java.util.HashMap;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit endpoints of the medal, achievement and growth-value screens on the main server.
 */
public interface MedalApi {

    /**
     * A path starting with "/" is resolved from the host root by Retrofit, replacing any path on
     * the base URL. Map entries become query parameters; MedalPresenter sends only user_id.
     */
    @GET("/user/medal/list")
    Observable<MedalsModel> getMedals(@QueryMap HashMap<String, String> map);

    /**
     * FieldMap needs FormUrlEncoded, and the map entries become the form body; here that is
     * medal_id.
     */
    @FormUrlEncoded
    @POST("/user/medal/use")
    Observable<MedalUseModel> useMedal(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/user/medal/cancel")
    Observable<MedalCancelModel> cancelMedal(@FieldMap HashMap<String, String> map);

    @GET("/user/achievement")
    Observable<AchievementModel> getAchievements();

    @GET("/user/level/index")
    Observable<LevelIndexModel> getLevelIndex();

    /**
     * Paged request: the page number arrives under the key p.
     */
    @GET("/user/level/exp")
    Observable<LevelExpModel> getLevelExpList(@QueryMap HashMap<String, String> map);

    /**
     * The level whose reward is claimed is posted under the key level.
     */
    @FormUrlEncoded
    @POST("/user/level/receive")
    Observable<LevelReceiveModel> receiveLevelReward(@FieldMap HashMap<String, String> map);
}
