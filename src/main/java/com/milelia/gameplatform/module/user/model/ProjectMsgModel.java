/*
 * Paged response: data holds total, limit, total_page, a source_type string and a list of project
 * records. Each record has a title, cover, created_at, project and record ids, and a nested
 * CrowdUpdateCompany.
 */
package com.milelia.gameplatform.module.user.model;

import com.google.gson.annotations.JsonAdapter;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.GsonHelper;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdUpdateCompany;

import java.util.List;

public class ProjectMsgModel extends BaseModel{
    public  DataBeanX data;

    public static class DataBeanX {

        public int total;
        public int limit;
        public int total_page;
        public String source_type;
        public List<DataBean> data;
        public static class DataBean {
            public String title;
            public String cover;
            public String created_at;
            public int project_id;
            public int record_id;

            /**
             * Read through GsonHelper.DefaultAdapter instead of Gson's reflective default.
             */
            @JsonAdapter(GsonHelper.DefaultAdapter.class)
            public CrowdUpdateCompany project;
        }
    }
}
