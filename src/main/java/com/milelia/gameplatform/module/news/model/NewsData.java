/*
 * Shared feed item record, used as the element type by both NewsIndexListModel and NewsListModel;
 * it nests a GameBean for a linked game and a list of ListBean topic entries.
 */
package com.milelia.gameplatform.module.news.model;

import java.util.ArrayList;

public class NewsData {

    public int id;
    public String title;
    public String nickname;
    public int comms;
    public String content;
    /**
     * An int here, while user_id is a String in the other models, so convert before comparing
     * across them.
     */
    public int user_id;
    public String game_id;
    public String desc;
    public GameBean game;
    public String news_id;
    public String updated_at;
    public int n_type;
    public String format_type;
    public String video;
    public String txt_content;
    public String video_pic;
    public int video_time;
    public String newsImg;
    public ArrayList<ListBean> list;
    public ArrayList<String> multi_img;
    public String topic_type;
    public String topic_id;
    public String list_img;
    public int is_new; //是否是资讯的新品推荐


    public static class ListBean {

        public String title;
        public String topic_id;
        public String list_img;
    }

    public static class GameBean {

        public String name;
        /**
         * Score is kept as text here, unlike the double scores in RelatedGamesModel and
         * SpecialTopicInfoModel.
         */
        public String score;
        public String game_icon;
    }
}
