/*
 * Response wrapper that lists types, each with a type name, an int type_id and an icon.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class GameTypeModel extends BaseModel {


    public ArrayList<GameTypeData> data;

    public static class GameTypeData {

        public String type;
        public int type_id;
        public String icon;
    }
}
