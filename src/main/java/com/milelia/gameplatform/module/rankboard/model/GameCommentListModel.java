/*
 * Response wrapper for a list of comments. Each DataBean carries author fields, text, score, like
 * and reply counts, flags and a list of ReplyBean entries. DataBean implements Parcelable, so one
 * comment can be passed between Android components. The Parcel constructor and writeToParcel must
 * handle the same fields in the same order.
 */
package com.milelia.gameplatform.module.rankboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class GameCommentListModel extends BaseModel {
    public ArrayList<DataBean> data;

    public static class DataBean implements Parcelable {

        public int commid;
        public String user_id;
        public String name;
        public String img;
        public String content;
        public int score;
        public int like_num;
        public String time;
        public int is_like;
        public int reply_num;
        public int level;
        public int role;
        public int chosen;
        /**
         * Not written to the parcel and not read from it, so a DataBean rebuilt from a Parcel has
         * reply null.
         */
        public List<ReplyBean> reply;

        /**
         * Reads the thirteen fields in exactly the order writeToParcel writes them; a new field
         * must go at the same position in both methods.
         */
        protected DataBean(Parcel in) {
            commid = in.readInt();
            user_id = in.readString();
            name = in.readString();
            img = in.readString();
            content = in.readString();
            score = in.readInt();
            like_num = in.readInt();
            time = in.readString();
            is_like = in.readInt();
            reply_num = in.readInt();
            level = in.readInt();
            role = in.readInt();
            chosen = in.readInt();
        }

        /**
         * Used by Parcel and Intent extras to rebuild DataBean instances and arrays of them.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because none of the written fields is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match the Parcel constructor field for field.
            dest.writeInt(commid);
            dest.writeString(user_id);
            dest.writeString(name);
            dest.writeString(img);
            dest.writeString(content);
            dest.writeInt(score);
            dest.writeInt(like_num);
            dest.writeString(time);
            dest.writeInt(is_like);
            dest.writeInt(reply_num);
            dest.writeInt(level);
            dest.writeInt(role);
            dest.writeInt(chosen);
        }

        public static class ReplyBean {
            public int reply_id;
            public String content;
            public String nickname;
        }
    }
}
