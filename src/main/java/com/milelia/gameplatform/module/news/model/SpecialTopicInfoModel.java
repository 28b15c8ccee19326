/*
 * Describes one topic page under data: header fields such as title, images, links and end time,
 * plus two lists, game entries that each carry their own game_type list, and article entries.
 */
package com.milelia.gameplatform.module.news.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class SpecialTopicInfoModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public String background_img;
        public String title;
        public String topic_id;
        public String link;
        public String list_img;
        /**
         * Kept as a String, like created_at, so any time comparison has to parse it first.
         */
        public String end_time;
        public int is_show;
        public String desc;
        public String share_link;
        public String end_copywrite;
        /**
         * Either list stays null when nothing fills it, so check before iterating.
         */
        public ArrayList<GameBean> game;
        public ArrayList<ArticleBean> article;
        public String created_at;
        public String topic_type;

        public static class GameBean {

            public String link;
            public String game_icon;
            /**
             * A double here, while NewsData.GameBean keeps score as a String.
             */
            public double score;
            public String name;
            public String id;
            public String content;
            /**
             * A second level of nesting below each game; every GameTypeBean carries its own count,
             * type, rank and id.
             */
            public ArrayList<GameTypeBean> game_type;

            public static class GameTypeBean {

                public int count;
                public String type;
                public int rank;
                public String id;
            }
        }

        public static class ArticleBean {

            public String created_at;
            public String newsImg;
            public String title;
            public String user_id;
            public int comms;
            public String avator;
            public String news_id;
            public String nickname;
            public String content;
        }
    }
}
