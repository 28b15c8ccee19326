/*
 * Level screen data: the user's current level and experience, a list of level rules with their
 * rewards, and a separate level int. Each rule gives the experience for its level, its claim state
 * in is_received, reward gold, a coupon id and name, a medal id and a prizes list built from
 * PrizesData entries.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class LevelIndexModel extends BaseModel {

    public LevelIndexData data;

    public static class LevelIndexData {

        public UserData user;
        public List<RulesData> rules;

        /**
         * Held beside user.level; nothing in this class keeps the two values in step.
         */
        public int level;

        public static class UserData {
            /**
             * "level":7,
             * "level_exp":8000
             */
            public int level;
            public int level_exp;
        }

        public static class RulesData {
            /**
             * "id":1,
             * "level":1,
             * "icon":"",
             * "name":"萌新",
             * "exp":100,
             * "cover":"",
             * "is_received":1, //是否领取可领取的等级奖励 0未领取1已领取  -1未到领取奖励等级
             * "gold_num":2000, //等级奖励游戏币数量
             * "coupon_id":1, //等级奖励优惠券id
             * "coupon_name":"200积分抵100元", //等级奖励优惠券名称，如果有的话
             * "medal_id":1,//当前等级勋章奖励id
             * "prizes":  [
             * {
             * "name":"萌新",
             * "icon":"",
             * "type":1 
             * }
             * ]
             */
            public int id;
            public int level;
            public String icon;
            public String name;
            public int exp;
            public String cover;
            public int is_received;
            public int gold_num;
            public int coupon_id;
            public String coupon_name;
            public int medal_id;

            /**
             * Entries reuse the top-level PrizesData class, matching the prizes array in the
             * sample above.
             */
            public List<PrizesData> prizes;
        }
    }

}
