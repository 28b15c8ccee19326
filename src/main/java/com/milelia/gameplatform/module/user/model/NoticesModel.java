/*
 * Paged response: data holds a list of notices plus a long last_read_time, limit, total and
 * total_page. Each notice has ids, a notice_type, source_id, a long add_time, a title, content and
 * company_logo.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class NoticesModel extends BaseModel{

    public NoticesModel.DataBeanX data;

    public static class DataBeanX {

        public List<NoticesModel.DataBeanX.DataBean> data;
        public long last_read_time;
        public int limit;
        public int total;
        public int total_page;

        public static class DataBean {
            public int id;
            public int user_id;
            public int notice_type;
            public int source_id;
            public long add_time;
            public String notice_title;
            public String notice_content;
            public String company_logo;
        }
    }
}
