/*
 * Response for a posted comment. getChildData and getParentData copy its DataBean into a new
 * CommentReplyData or CommentItemData, so the result can go straight into a reply list or a
 * top-level comment list. Fields these helpers do not copy keep their defaults.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

public class CrowdUpdateCommentResModel extends BaseModel {

    public DataBean data;

    /**
     * Copies nine fields. top_parent_id, project_update_record_id, created_at, medal_icon and
     * is_like keep their defaults of 0 or null, and is_expand stays false. dataBean must not be
     * null.
     */
    public static CommentReplyData getChildData(DataBean dataBean) {
        CommentReplyData data = new CommentReplyData();
        data.id = dataBean.id;
        data.project_id = dataBean.project_id;
        data.user_id = dataBean.user_id;
        data.nickname = dataBean.nickname;
        data.content = dataBean.content;
        data.head_pic_url = dataBean.head_pic_url;
        data.like_num = dataBean.like_num;
        data.parent_id = dataBean.parent_id;
        data.reply_nickname = dataBean.reply_nickname;

        return data;
    }

    /**
     * Copies eight fields. reply stays null, page stays 1 and top_parent_id stays 0.
     * reply_nickname has no counterpart in CommentItemData and is dropped. dataBean must not be
     * null.
     */
    public static CommentItemData getParentData(DataBean dataBean) {
        CommentItemData data = new CommentItemData();
        data.id = dataBean.id;
        data.project_id = dataBean.project_id;
        data.user_id = dataBean.user_id;
        data.nickname = dataBean.nickname;
        data.content = dataBean.content;
        data.head_pic_url = dataBean.head_pic_url;
        data.like_num = dataBean.like_num;
        data.parent_id = dataBean.parent_id;
        return data;
    }

    public static class DataBean {

        public int id;
        public int parent_id;
        public int project_id;
        public int user_id;
        public String nickname;

        /**
         * Neither helper copies reply_user_id or format_comment_num.
         */
        public int reply_user_id;
        public String reply_nickname;
        public String content;
        public String head_pic_url;
        public String format_comment_num;
        public int like_num;


    }
}
