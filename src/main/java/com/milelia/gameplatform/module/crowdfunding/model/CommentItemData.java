/*
 * Turns a comment and its nested reply list into one Parcel and back. writeToParcel writes every
 * field in a fixed sequence, with reply as a typed list and each boolean as one byte. The Parcel
 * constructor reads that same sequence back. Replies are rebuilt through CommentReplyData.CREATOR,
 * so both classes must keep their own write and read orders in step for a nested copy to come out
 * right.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Top-level comment with its replies, Parcelable so the detail screen gets it whole. The fields
 * after is_top are local UI state, not server data.
 */
public class CommentItemData implements Parcelable {
    public int id;
    public int top_parent_id;
    public int parent_id;
    public int project_id;
    public int project_update_record_id;
    /**
     * 点赞用的
     */
    public int like_num;
    public int user_id;
    public String nickname;
    public String created_at;
    public String head_pic_url;
    public String medal_icon;
    public String content;
    /**
     * is_more_reply is an int flag, kept apart from the local boolean is_click_more.
     */
    public int is_more_reply;
    public List<CommentReplyData> reply;
    /**
     * is_click_more starts as false and is carried through the parcel, so a copy keeps its current
     * value.
     */
    public boolean is_click_more = false;

    public int is_show;
    public int user_pay_num;

    public int is_like;
    public int is_top;

    /**
     * page starts at 1 on a new instance. It is parcelled with the comment, so a rebuilt copy
     * keeps the page it had when written.
     */
    public int page = 1;
    public boolean is_select = false;
    public boolean is_expand = false;

    public CommentItemData() {
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected CommentItemData(Parcel in) {
        id = in.readInt();
        top_parent_id = in.readInt();
        parent_id = in.readInt();
        project_id = in.readInt();
        project_update_record_id = in.readInt();
        like_num = in.readInt();
        user_id = in.readInt();
        nickname = in.readString();
        created_at = in.readString();
        head_pic_url = in.readString();
        medal_icon = in.readString();
        content = in.readString();
        is_more_reply = in.readInt();
        // writeTypedList writes a null list as a null marker, and createTypedArrayList returns
        // null for it. A comment without replies therefore gets reply as null again, not an empty
        // list.
        reply = in.createTypedArrayList(CommentReplyData.CREATOR);
        // Any non-zero byte reads as true. writeToParcel writes only 1 or 0.
        is_click_more = in.readByte() != 0;
        is_show = in.readInt();
        user_pay_num = in.readInt();
        is_like = in.readInt();
        is_top = in.readInt();
        page = in.readInt();
        is_select = in.readByte() != 0;
        is_expand = in.readByte() != 0;
    }

    /**
     * Android uses this Creator to rebuild single comments and arrays from a Parcel.
     */
    public static final Creator<CommentItemData> CREATOR = new Creator<CommentItemData>() {
        @Override
        public CommentItemData createFromParcel(Parcel in) {
            return new CommentItemData(in);
        }

        @Override
        public CommentItemData[] newArray(int size) {
            return new CommentItemData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adding a field means writing it at the same position that the Parcel constructor reads it.
     * Otherwise every field after it shifts, for example an int read where a string was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(top_parent_id);
        dest.writeInt(parent_id);
        dest.writeInt(project_id);
        dest.writeInt(project_update_record_id);
        dest.writeInt(like_num);
        dest.writeInt(user_id);
        dest.writeString(nickname);
        dest.writeString(created_at);
        dest.writeString(head_pic_url);
        dest.writeString(medal_icon);
        dest.writeString(content);
        dest.writeInt(is_more_reply);
        // reply is written with writeTypedList, so each CommentReplyData is written by its own
        // writeToParcel.
        dest.writeTypedList(reply);
        dest.writeByte((byte) (is_click_more ? 1 : 0));
        dest.writeInt(is_show);
        dest.writeInt(user_pay_num);
        dest.writeInt(is_like);
        dest.writeInt(is_top);
        dest.writeInt(page);
        dest.writeByte((byte) (is_select ? 1 : 0));
        dest.writeByte((byte) (is_expand ? 1 : 0));
    }
}
