/*
 * Paged response: data holds total_page, total, limit and last_read_time with a list of messages.
 * Each message gives sender details, a long add_time, source ids and types, and a nested OtherData
 * with title, company_cover and type.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class MessageListModel extends BaseModel{

    public  DataBeanX  data;

    public static class DataBeanX {
        public   int total_page;
        public   int total;
        public   int limit;
        public   int last_read_time;

        public List<DataBean> data;


        public static class DataBean {
            public int message_type;
            public  String  content;
            public  String  sender_head_pic_url;
            public  String  sender_nickname;
            public  long add_time;
            public  int sender_user_id;
            public  int sender_user_type;
            public  String comment_content;
            public  int  source_id;
            public  int  source_type;
            public  int source_ext_id;

            /**
             * Stays null when a message has no other_data object in the response.
             */
            public OtherData other_data;

            public static class   OtherData{
                public String title;
                public  String company_cover;
                public  int  type;
            }
        }
    }
}
