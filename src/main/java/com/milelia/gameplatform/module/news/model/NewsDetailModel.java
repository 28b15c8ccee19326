/*
 * Holds one article's detail under data, with its text, media, counters, author labels and share
 * link as public fields and no logic.
 */
package com.milelia.gameplatform.module.news.model;

import com.calnelor.baselib.model.BaseModel;

public class NewsDetailModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public String title;
        public String content;
        public int comms;
        public String editor_id;
        public int like_num;
        public int type_id;//类型id,1：游博头条，2：游库资讯，3：游团队，4：游视野，现在主要用于分享功能拼接链接用
        public int view_times;
        /**
         * A String, while like_num and is_attention are ints, so any check on it compares text
         * rather than numbers.
         */
        public String is_like;
        public String name;
        public String imageUrl;
        public String showImg;
        /**
         * Carries the same codes as type_id but as text, so a check must compare against "1"
         * rather than 1.
         */
        public String type;//类型,1：游博头条，2：游库资讯，3：游团队，4：游视野，现在用于判断类型，显示etc
        public String news_url;
        public String txt_content;
        public String video;
        public String time;
        public String video_pic;
        public int video_time;
        public int role; //编辑标签 1.普通用户标签、2.官方标签、3.游民标签
        public String share_url; //分享链接
        public int level; //用户头像标记等级
        public int is_attention;//0: 未关注 ,1 已关注
    }
}
