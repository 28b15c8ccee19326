/*
 * Response whose data.data field carries the list of TabData tabs.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class TabDataModel extends BaseModel {


    public DataBean data;

    public static class DataBean{
        public List<TabData> data;
    }

}
