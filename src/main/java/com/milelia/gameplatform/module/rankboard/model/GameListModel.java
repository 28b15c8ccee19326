/*
 * Response model for getGameAll. Its data holds a game_version string and a game list, and each
 * entry in that list has an id, a name and an is_hot int.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.milelia.gameplatform.model.BaseModel;

import java.util.List;

public class GameListModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public String game_version;
        public List<GameListBean> game_list;

        public static class GameListBean {

            public int game_id;
            public String name;
            public int is_hot;
        }
    }
}
