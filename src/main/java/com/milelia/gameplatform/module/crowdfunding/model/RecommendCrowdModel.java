/*
 * Recommendation page response: two banner lists sharing the BannelData shape, and a list of
 * crowdfunding items.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class RecommendCrowdModel extends BaseModel {
    public DataBean data;

    public static class DataBean {
        public List<BannelData> activity_banner;
        public List<BannelData> top_banner;
        public List<CrowdItemData> recommends;
    }
}
