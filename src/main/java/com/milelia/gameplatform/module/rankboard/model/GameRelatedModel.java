/*
 * Response wrapper that lists games, each reduced to a String game_id, a name and an image URL.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class GameRelatedModel extends BaseModel {


    public ArrayList<GameRelatedData> data;

    public static class GameRelatedData {

        public String game_id;
        public String name;
        public String img_url;
    }
}
