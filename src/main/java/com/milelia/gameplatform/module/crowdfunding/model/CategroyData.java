/*
 * Selectable category item with cover, name, id and check flag.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

public class CategroyData {

    public String cover;
    public String name;//标题数据描述
    public String id;

    public boolean ischeck = false;


}
