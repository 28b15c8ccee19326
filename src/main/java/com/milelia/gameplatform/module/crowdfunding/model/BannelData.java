/*
 * Banner entry with a cover, a name, a remark and a redirect. The redirect is given by
 * redirect_type, redirect_value and an optional nested redirect_ext_value.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

public class BannelData {

    public int redirect_type;
    public String cover;
    public String remark;
    public String name;
    public int id;

    public String redirect_value;

    public RedirectExtValueBean redirect_ext_value;

    public static class RedirectExtValueBean {
        /**
         * path is the empty string, not null, on a newly built instance.
         */
        public String path = "";
    }
}
