/*
 * Company response nested two levels deep. data.data holds the id, name, logo, brief, fan count
 * and follow flag.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.google.gson.annotations.JsonAdapter;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.GsonHelper;

public class CompanyDetailModel extends BaseModel {

    public DataBeanX data;

    public static class DataBeanX {
        public DataBean data;

        public static class DataBean {
            public int id;
            public String name;
            public String logo;
            public String brief;
            public int fans_num;
            /**
             * is_follow is read through GsonHelper.IntegerDefaultAdapter and not with Gson's plain
             * int handling.
             */
            @JsonAdapter(GsonHelper.IntegerDefaultAdapter.class)
            public int is_follow;
        }
    }
}
