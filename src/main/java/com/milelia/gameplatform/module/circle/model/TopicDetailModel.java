/*
 * Holds a response whose data describes one post. It covers author identity, creation time,
 * related game id, text, attached files, the comment, like and view counts, file type, like state
 * and share link.
 */
package com.milelia.gameplatform.module.circle.model;

import com.milelia.gameplatform.model.BaseModel;
import com.milelia.gameplatform.module.user.model.DynamicCircleModel;

import java.util.ArrayList;

public class TopicDetailModel extends BaseModel {

    public TopicDetailData data;


    public static class TopicDetailData {
        public String user_id;
        //        形象
        public String user_img;
        //        昵称
        public String nickname;
        //        身份
        public int level;
        //        角色
        public int role;
        //        发布时间
        public String created_at;
        //        相关游戏id
        public int game_id;
        //        帖子内容
        public String content;
        //        帖子图片或视频
        public ArrayList<DynamicCircleModel.FileModel> file;
        //        评论数
        public int comment_number;
        //        点赞数
        public int like_number;
        //        浏览数
        public int view_number;
        //        话题类型
        public int file_type;
        //        是否点过赞
        public String is_like;
        //        话题分享h5链接
        public String share_url;
    }

}
