/*
 * Goods list response. It holds the current time, preferential_time, a list of CrowdProjectData
 * options and a ProjectBean with the project's start time, status and type.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class CrowdProjectGoodsModel extends BaseModel {

    public DataBeanX data;

    public static class DataBeanX {

        /**
         * now_time is a long, while ProjectBean.start_time is an int.
         */
        public long now_time;
        public int preferential_time;
        public List<CrowdProjectData> data;
        public ProjectBean project;
    }

    /**
     * ProjectBean is nested in the outer class, not in DataBeanX, but it is used as the type of
     * DataBeanX.project.
     */
    public static class ProjectBean {

        public int start_time;
        public int status;
        public int type;
    }
}
