/*
 * Tab entry with two int icon values plus id, name, background and cover.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

public class TabData {

    public int checkIcon;//选中图标
    public int defIcon;//默认图标


    public String id;
    public String name;//标题数据描述
    public String background_cover;//背景
    public String cover;


}
