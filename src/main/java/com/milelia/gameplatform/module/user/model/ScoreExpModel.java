/*
 * One page of ScoreExpData entries with total, limit and total_page counts; unlike LevelExpModel
 * it has no page field.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class ScoreExpModel extends BaseModel {

    public DataBeanX data;

    public static class DataBeanX {

        public List<ScoreExpData> data;
        public int total;
        public int limit;
        public int total_page;

    }

}
