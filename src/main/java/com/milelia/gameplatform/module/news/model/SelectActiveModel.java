/*
 * Response model whose data wraps a list of ActiveModel entries one level deeper.
 */
package com.milelia.gameplatform.module.news.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class SelectActiveModel extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public List<ActiveModel> data;
    }
}
