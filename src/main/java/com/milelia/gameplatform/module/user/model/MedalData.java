/*
 * One medal as listed in AchievementModel: id, name, type, use_on, a normal and a grey icon,
 * remark, sort order, an is_has flag and timestamp strings.
 */
package com.milelia.gameplatform.module.user.model;

public class MedalData {
    /**
     * {"id":11,"name":"活动勋章","type":7,"use_on":1,"grey_icon":"","icon":"","remark":"牛逼！第一个解锁","sort":1,"is_has":1,
     * "created_at":"2019-06-25 16:32:17","updated_at":"2019-06-25 16:32:17"}
     */
    public int id;
    public String name;
    public int type;
    public int use_on;
    public String grey_icon;
    public String icon;
    public String remark;
    public int sort;
    public int is_has;
    public String created_at;
    public String updated_at;

}
