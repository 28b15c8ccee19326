/*
 * A single reply to a comment that can be passed in a Parcel, either alone or inside
 * CommentItemData's reply list. The Parcel constructor reads fields in the sequence writeToParcel
 * writes them: ints for the ids and like counts, strings for the names and texts, and one byte for
 * is_expand.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentReplyData implements Parcelable {
    public int id;
    public int parent_id;
    public int top_parent_id;
    public int project_id;
    public int project_update_record_id;
    public int user_id;
    public String nickname;
    public String content;
    public String created_at;
    public String head_pic_url;
    public String medal_icon;
    public int like_num;
    public int is_like;

    /**
     * reply_nickname is set by CrowdUpdateCommentResModel.getChildData from the response bean. It
     * is parcelled after is_like.
     */
    public String reply_nickname;

    /**
     * is_expand starts as false and is parcelled as one byte, so a rebuilt copy keeps its current
     * value.
     */
    public boolean is_expand = false;

    /**
     * CrowdUpdateCommentResModel.getChildData uses this no-argument constructor before filling
     * fields one by one.
     */
    public CommentReplyData() {
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected CommentReplyData(Parcel in) {
        id = in.readInt();
        parent_id = in.readInt();
        top_parent_id = in.readInt();
        project_id = in.readInt();
        project_update_record_id = in.readInt();
        user_id = in.readInt();
        nickname = in.readString();
        content = in.readString();
        created_at = in.readString();
        head_pic_url = in.readString();
        medal_icon = in.readString();
        like_num = in.readInt();
        is_like = in.readInt();
        reply_nickname = in.readString();
        is_expand = in.readByte() != 0;
    }

    /**
     * Also used by CommentItemData when it reads its reply list with createTypedArrayList.
     */
    public static final Creator<CommentReplyData> CREATOR = new Creator<CommentReplyData>() {
        @Override
        public CommentReplyData createFromParcel(Parcel in) {
            return new CommentReplyData(in);
        }

        @Override
        public CommentReplyData[] newArray(int size) {
            return new CommentReplyData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order written here must match the Parcel constructor exactly. A new field goes in at the
     * same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(parent_id);
        dest.writeInt(top_parent_id);
        dest.writeInt(project_id);
        dest.writeInt(project_update_record_id);
        dest.writeInt(user_id);
        dest.writeString(nickname);
        dest.writeString(content);
        dest.writeString(created_at);
        dest.writeString(head_pic_url);
        dest.writeString(medal_icon);
        dest.writeInt(like_num);
        dest.writeInt(is_like);
        dest.writeString(reply_nickname);
        dest.writeByte((byte) (is_expand ? 1 : 0));
    }
}
