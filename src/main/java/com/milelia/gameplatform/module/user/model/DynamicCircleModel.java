/*
 * Response carrying a list of posts, each with author, game and counter fields plus nested lists
 * of attached files and comments; CommentData and FileModel are the elements of those lists.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class DynamicCircleModel extends BaseModel {
    public ArrayList<DynamicCircleData> data;

    public static class DynamicCircleData{

        public  int dynamic_id;
        public String user_id;
        public String nickname;
        public String img_url;
        public String created_at;
        public String content;
        public  int comment_number;
        public  int  like_number;
        public int view_number;
        public  int is_like;
        public  int game_id;
        public String  game_name;
        public  int file_type;
        public int role;
        public int level;

        public ArrayList<FileModel> file;
        public ArrayList<CommentData> comment;
    }

    public static class CommentData {
        public  int comment_id;
        public int father_id;
        public String father_name;
        public String user_name;
        public String content;
    }

    public static class FileModel {
        public String file_url;
        public String minFile_url;

        /**
         * Boxed Float, so a width or height absent from the response stays null rather than 0;
         * readers must check before unboxing.
         */
        public  Float width;
        public  Float height;

    }
}
