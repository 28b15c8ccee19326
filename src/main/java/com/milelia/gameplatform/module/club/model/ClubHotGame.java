/*
 * Response model whose data lists games, each a display name and an integer game_id.
 */
package com.milelia.gameplatform.module.club.model;

import com.milelia.gameplatform.model.BaseModel;

import java.util.List;

/**
 * 热门游戏
 */
public class ClubHotGame extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {
        public String name;
        public int game_id;
    }
}
