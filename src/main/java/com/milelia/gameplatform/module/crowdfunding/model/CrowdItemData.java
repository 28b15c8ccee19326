/*
 * A project entry used by both the list and detail responses. It holds covers, video and link,
 * times, amounts and prices, supporter and company data, share info and counters. The values come
 * in mixed types: prices and some counters are Strings, while times and amounts are ints.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import java.util.List;

public class CrowdItemData {

    public int id;
    public String cover;
    public String list_cover;
    public String video;
    public String webview_link;
    public int project_id;
    public String title;
    /**
     * start_time and over_time are ints, not date strings like created_at and updated_at.
     */
    public int start_time;
    public int over_time;
    public int reach_amount;
    public int status;
    public UpdateDetailItemData detail_information;
    /**
     * max_price and min_price are Strings. reach_amount and target_amount are ints.
     */
    public String max_price;
    public String min_price;
    /**
     * reservation_num is a String, while support_number is an int.
     */
    public String reservation_num;
    public int support_number;
    /**
     * Supporters are listed as SupportMembersBean entries, each with an id, user_id, nickname and
     * avatar URL.
     */
    public List<SupportMembersBean> support_members;

    public boolean is_follow;

    public String remark;
    public ShareBean share;
    public VideoDetailBean video_detail;

    /**
     * company_id is a String here but an int in CrowdUpdateCompany.
     */
    public String company_id;
    public String company_name;
    public String company_logo;
    public String format_comment_num;
    public int target_amount;

    /**
     * reservation_status and is_follow are booleans, unlike the int flags used in the comment
     * models.
     */
    public boolean reservation_status;

    public String format_follow_num;

    public String store_user_id;
    public String updated_at;
    public String created_at;

    public static class SupportMembersBean {

        public int id;
        public int user_id;
        public String nickname;
        public String head_pic_url;
    }

    /**
     * Share data for the entry: a cover, text, link, path and qr_code.
     */
    public static class ShareBean {

        public String cover;
        public String text;
        public String link;
        public String path;
        public String qr_code;
    }

}
