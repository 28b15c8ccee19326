/*
 * Response wrapper that lists games by int game_id and name, unlike the String ids in the other
 * models.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class HotGameModel extends BaseModel {


    public ArrayList<HotGameData> data;

    public static class HotGameData {

        public int game_id;
        public String name;
    }
}
