/*
 * Paged list response. It holds total and total_page, with the CrowdItemData entries under
 * data.data.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class CrowdFoundModel extends BaseModel {

    public DataBeanX data;

    public static class DataBeanX {
        public int total;
        public int total_page;
        public List<CrowdItemData> data;
    }
}
