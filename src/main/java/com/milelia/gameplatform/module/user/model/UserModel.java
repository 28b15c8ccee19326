/*
 * Response to a user profile request, carrying the user's data and a set of order counts by
 * status. Both nested objects are deserialized through GsonHelper.DefaultAdapter.
 */
package com.milelia.gameplatform.module.user.model;

import com.google.gson.annotations.JsonAdapter;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.GsonHelper;

/**
 * 用户Model
 */
public class UserModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        @JsonAdapter(GsonHelper.DefaultAdapter.class)
        public UserData user;

        @JsonAdapter(GsonHelper.DefaultAdapter.class)
        public CountsBean counts;

        public static class CountsBean{

            public int pending_payment;
            public int pending_delivery;
            public int pending_receive;
            public int payment_success;
        }
    }
}
