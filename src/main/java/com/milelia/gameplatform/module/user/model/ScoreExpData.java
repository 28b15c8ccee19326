/*
 * One score history entry; add_time is a long here, unlike the int in LevelExpModel.
 */
package com.milelia.gameplatform.module.user.model;

public class ScoreExpData {
    /**
     * {"gold_num":10,"remark":"兑换【Grenade】周边指定使用抵扣金","add_time":1565055188}
     */
    public int gold_num;
    public String remark;
    public long add_time;
}
