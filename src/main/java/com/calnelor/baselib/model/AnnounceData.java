/*
 * Announcement entry: a title, plus a redirect_type and redirect_value pair.
 */
package com.calnelor.baselib.model;

public class AnnounceData {

    public int redirect_type;
    public String redirect_value;
    public String title;
}
