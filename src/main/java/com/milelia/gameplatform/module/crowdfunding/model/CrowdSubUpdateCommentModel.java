/*
 * One page of replies. total, limit and total_page sit beside the list of CommentReplyData entries
 * under data.data.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class CrowdSubUpdateCommentModel extends BaseModel {

    public DataBeanX data;

    public static class DataBeanX {

        public int total;
        public int limit;
        public int total_page;
        public List<CommentReplyData> data;
    }
}
