/*
 * List response with a total and the UpdateItemData entries under data.data.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class CrowdUpdateModel extends BaseModel {

    public DataBeanX data;

    public static class DataBeanX {

        public int total;
        public List<UpdateItemData> data;
    }
}
