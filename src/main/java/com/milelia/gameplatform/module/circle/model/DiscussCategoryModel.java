/*
 * Response that lists categories directly in data. The nested DataBean has the same fields as
 * CategorysBean but is a separate type.
 */
package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

/**
 * 讨论广场分类列表-有广场的分类结构
 */
public class DiscussCategoryModel extends BaseModel {

    public ArrayList<DataBean> data;
    public static class DataBean {
        public int _id;
        public String name;
        public String intro;
        public String icon;
    }
}
