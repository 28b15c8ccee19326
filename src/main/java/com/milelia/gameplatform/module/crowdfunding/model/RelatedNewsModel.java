/*
 * Response whose nested data.data field holds the related NewsItemData list.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class RelatedNewsModel extends BaseModel {

    public DataBeanX data;

    public static class DataBeanX {
        public List<NewsItemData> data;

    }

}
