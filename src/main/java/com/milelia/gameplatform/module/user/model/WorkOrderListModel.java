/*
 * One page of WorkOrderModel entries, with total_page kept inside data rather than on the outer
 * model.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class WorkOrderListModel extends BaseModel {
    public DataBean data;

    public static class DataBean {
        public int total_page;
        public List<WorkOrderModel> data;
    }

}
