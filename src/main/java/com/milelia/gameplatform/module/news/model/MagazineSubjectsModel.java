/*
 * Response model for a magazine's subjects: data holds a read_content_id and a subject list, and
 * each subject carries its magazine id, name and content titles. Each title points back to its
 * subject through subject_id and carries an order value.
 */
package com.milelia.gameplatform.module.news.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class MagazineSubjectsModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public int read_content_id;
        public List<SubjectListBean> subjectList;

        public static class SubjectListBean {

            public int id;
            public int magazine_id;
            public String name;
            public List<ContentTitlesBean> content_titles;

            public static class ContentTitlesBean {

                public int id;
                public int subject_id;
                public String title;
                public int order;
            }
        }
    }
}
