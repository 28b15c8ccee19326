package com.milelia.gameplatform.module.rankboard.api;

import com.milelia.gameplatform.api3.ApiManager;
import com.milelia.gameplatform.api3.GameApi;

/**
 * The game service (api3.GameApi: game comment and topic likes) for the engines.
 */
public class RankBoardApi {

    private static RankBoardApi instance;

    private RankBoardApi() {
    }

    public static synchronized RankBoardApi getInstance() {
        if (instance == null) {
            instance = new RankBoardApi();
        }
        return instance;
    }

    public GameApi getService() {
        return ApiManager.getInstance().getApi();
    }
}
