package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * One draw: lottery_id is the prize cell counted from 1, time the draws left after it.
 */
public class LotteryResultModel extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public int lottery_id;
        public int time;
    }
}
