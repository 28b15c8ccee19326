/*
 * Response whose data.data is a list of CrowdItemData from the crowdfunding module.
 */
package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdItemData;

import java.util.List;

public class CrowdListModel extends BaseModel {

    public DataBeanX data;


    public static class DataBeanX {

        public List<CrowdItemData> data;

    }
}
