/*
 * Response for the banner area: a list of BannelData banners from the crowdfunding module and a
 * list of CategorysBean categories.
 */
package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.crowdfunding.model.BannelData;

import java.util.List;

/**
 * 讨论广场-分类的轮播图
 */
public class DiscussIndexBannerModel extends BaseModel{
    public DataBean data;

    public static class DataBean {
        public List<BannelData> banners;
        public List<CategorysBean> categorys;


    }
}
