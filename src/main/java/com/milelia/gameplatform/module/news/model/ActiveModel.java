/*
 * Data holder for one activity entry: cover, title and description, a time value, and redirect
 * type, value and extra data.
 */
package com.milelia.gameplatform.module.news.model;

import com.milelia.gameplatform.module.crowdfunding.model.RedirectExtValueBean;

public class ActiveModel {

    public String id;
    public String cover;
    public String title;
    public String describe;
    public long add_time;
    public int redirect_type;
    public String redirect_value;              // 跳转的外链链接
    public RedirectExtValueBean redirect_ext_value;
}
