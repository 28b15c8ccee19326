/*
 * One page of experience history: paging totals plus a list of entries, each with an amount, a
 * remark and an int time value.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class LevelExpModel extends BaseModel {

    public LevelExpData data;

    public static class LevelExpData {
        /**
         * "total":21,
         * "page":"1",
         * "total_page":2,
         * "limit":10,
         */
        public int total;
        /**
         * Kept as a String while total_page and limit are ints, matching the quoted and unquoted
         * values in the sample above.
         */
        public String page;
        public int total_page;
        public int limit;

        public List<DetailData> data;

        public static class DetailData {
            /**
             * "exp_num":2,
             * "remark":"等级变化，自动加经验2",
             * "add_time":1559820011
             */
            public int exp_num;
            public String remark;
            public int add_time;
        }

    }

}
