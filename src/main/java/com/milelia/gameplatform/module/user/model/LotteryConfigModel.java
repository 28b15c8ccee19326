package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

/**
 * Lottery setup: the eight prize cells in panel order, the rule text and the draws left today.
 */
public class LotteryConfigModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public ArrayList<ConfigBean> config;
        public String desc;
        public int lottery_num;

        /**
         * type 1 is a prize with an image (url) and a name (extra), type 2 a score such as
         * "10积分" (extra), type 3 "thank you".
         */
        public static class ConfigBean {
            public int type;
            public String extra;
            public String url;
        }
    }
}
