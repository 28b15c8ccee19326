/*
 * Project update entry: title, cover, an optional web link, a nested image and text detail, and
 * the owning project's summary.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

public class UpdateItemData {

    /**
     * id : 4
     * project_id : 879
     * see_authority : 0
     * title : 第三条动态
     * number : 第三条动态
     * created_at : 2019-10-18 16:26:21
     * update_at : 刚刚
     */

    public int id;
    public int project_id;
    public int see_authority;
    public String title;
    public String number;
    public String cover;
    public UpdateDetailItemData detail_information;
    public String webview_link;
    public String created_at;
    /**
     * In the sample, update_at is a ready-made relative label rather than a timestamp.
     */
    public String update_at;
    public CrowdUpdateCompany project;

}
