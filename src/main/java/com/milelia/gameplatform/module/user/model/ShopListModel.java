/*
 * Response whose data pairs a user object holding point with a list of ShopGoodsData items.
 */
package com.milelia.gameplatform.module.user.model;

import com.google.gson.annotations.JsonAdapter;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.GsonHelper;

import java.util.ArrayList;

public class ShopListModel extends BaseModel {
    public DataBean data;

    public static class DataBean {

        public UserBean user;

        public ArrayList<ShopGoodsData> list;


        public static class UserBean {

            /**
             * Parsed by GsonHelper.IntegerDefaultAdapter rather than Gson's built-in int handling.
             */
            @JsonAdapter(GsonHelper.IntegerDefaultAdapter.class)
            public int point;
        }
    }
}
