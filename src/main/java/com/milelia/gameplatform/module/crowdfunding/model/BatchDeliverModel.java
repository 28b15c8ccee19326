/*
 * Response carrying a list of tracking results. Each one holds a success flag, logistic and
 * shipper codes, a state, a reason, courier contact details and a single TracesBean.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.google.gson.annotations.JsonAdapter;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.GsonHelper;

import java.util.List;

public class BatchDeliverModel extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {

        public boolean Success;
        public String LogisticCode;
        public String ShipperCode;
        public int State;
        public String Reason;
        /**
         * Here Traces is a single TracesBean, while DeliverModel keeps a List. This field is read
         * through GsonHelper.DefaultAdapter instead of Gson's default handling.
         */
        @JsonAdapter(GsonHelper.DefaultAdapter.class)
        public TracesBean Traces;
        public String Courier;
        public String CourierPhone;
    }
}
