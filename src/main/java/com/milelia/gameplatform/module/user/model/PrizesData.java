/*
 * One level reward entry: a name, an icon and an int type code.
 */
package com.milelia.gameplatform.module.user.model;

public class PrizesData {
    /**
     * {"name":"初级会员","icon":"","type":1}
     */
    public String name;
    public String icon;
    public int type;
}
