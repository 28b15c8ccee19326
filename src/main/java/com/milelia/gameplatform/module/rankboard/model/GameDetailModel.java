/*
 * Response wrapper for one game's details. GameDetailData holds the display text, images, counts,
 * ranges and credits. It also holds lists of GameType rows and ScoreList entries, plus one
 * ChosenComment. GameDetailData and ChosenComment implement Parcelable so they can be handed
 * between Android components. In each of them, the Parcel constructor reads fields in the exact
 * order writeToParcel writes them, and the game_type, chosen_comment and scoreList members stay
 * outside the parcel.
 */
package com.milelia.gameplatform.module.rankboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnelor.baselib.model.BaseModel;
import com.calnelor.showpicture.model.ContentImg;

import java.util.ArrayList;

/**
 * @describe 游戏详情数据
 */
public class GameDetailModel extends BaseModel {

    public GameDetailData data;


    public static class GameDetailData implements Parcelable {

        public String game_icon;
        public String name;
        public String img_url;
        public String content;
        /**
         * Parcelled as a typed list through ContentImg.CREATOR, so ContentImg has to stay
         * Parcelable for GameDetailData to cross a Parcel.
         */
        public ArrayList<ContentImg> content_img;
        public int attention_num;
        public int comment_num;
        /**
         * Like chosen_comment and scoreList, this is not written to the parcel, so after
         * unparcelling it is null.
         */
        public ArrayList<GameType> game_type;
        public ChosenComment chosen_comment;
        public int reply_num;
        /**
         * score_total is an int, while score further down is a String.
         */
        public int score_total;
        public int is_hot;
        public String game_id;
        public String element;
        public String mechanism;
        public String type;
        public String tag;
        public String img_size;
        public String country;
        public int min_player;
        public int max_player;
        public int min_time;
        public int max_time;
        public int min_age;
        public int max_age;
        public String en_name;
        public String pub_house;
        public String rule_design;
        public String art_design;
        /**
         * pub_date is a String here, while GameComplexSearchModel holds it as an int.
         */
        public String pub_date;
        public String score;
        public ArrayList<ScoreList> scoreList;
        public int is_like;
        public String share_url;
        public int suitable_player;
        public String hard;

        /**
         * Reads in the same order writeToParcel writes. If two fields of the same type were
         * swapped, for example min_player and max_player, nothing would fail, but their values
         * would quietly change places.
         */
        protected GameDetailData(Parcel in) {
            game_icon = in.readString();
            name = in.readString();
            img_url = in.readString();
            content = in.readString();
            // createTypedArrayList pairs with writeTypedList in writeToParcel, and it gives back
            // null when a null list was written.
            content_img = in.createTypedArrayList(ContentImg.CREATOR);
            attention_num = in.readInt();
            comment_num = in.readInt();
            reply_num = in.readInt();
            score_total = in.readInt();
            is_hot = in.readInt();
            game_id = in.readString();
            element = in.readString();
            mechanism = in.readString();
            type = in.readString();
            tag = in.readString();
            img_size = in.readString();
            country = in.readString();
            min_player = in.readInt();
            max_player = in.readInt();
            min_time = in.readInt();
            max_time = in.readInt();
            min_age = in.readInt();
            max_age = in.readInt();
            en_name = in.readString();
            pub_house = in.readString();
            rule_design = in.readString();
            art_design = in.readString();
            pub_date = in.readString();
            score = in.readString();
            is_like = in.readInt();
            share_url = in.readString();
            suitable_player = in.readInt();
            hard = in.readString();
        }

        /**
         * Lets Parcel and Intent extras rebuild GameDetailData instances and arrays of them.
         */
        public static final Creator<GameDetailData> CREATOR = new Creator<GameDetailData>() {
            @Override
            public GameDetailData createFromParcel(Parcel in) {
                return new GameDetailData(in);
            }

            @Override
            public GameDetailData[] newArray(int size) {
                return new GameDetailData[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no written field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must mirror the Parcel constructor, with one write for each read.
            dest.writeString(game_icon);
            dest.writeString(name);
            dest.writeString(img_url);
            dest.writeString(content);
            // Must stay at this position to match the createTypedArrayList call in the
            // constructor; moving it shifts every later read.
            dest.writeTypedList(content_img);
            dest.writeInt(attention_num);
            dest.writeInt(comment_num);
            dest.writeInt(reply_num);
            dest.writeInt(score_total);
            dest.writeInt(is_hot);
            dest.writeString(game_id);
            dest.writeString(element);
            dest.writeString(mechanism);
            dest.writeString(type);
            dest.writeString(tag);
            dest.writeString(img_size);
            dest.writeString(country);
            dest.writeInt(min_player);
            dest.writeInt(max_player);
            dest.writeInt(min_time);
            dest.writeInt(max_time);
            dest.writeInt(min_age);
            dest.writeInt(max_age);
            dest.writeString(en_name);
            dest.writeString(pub_house);
            dest.writeString(rule_design);
            dest.writeString(art_design);
            dest.writeString(pub_date);
            dest.writeString(score);
            dest.writeInt(is_like);
            dest.writeString(share_url);
            dest.writeInt(suitable_player);
            dest.writeString(hard);
        }
    }

    /**
     * One type row of a game, with count, id, rank and a type name; it is not parcelled.
     */
    public static class GameType {

        public int count;
        public int id;
        public int rank;
        public String type;
    }

    /**
     * An entry with an int score, an int num and a float ratio; GameDetailData keeps a list of
     * these outside its parcel.
     */
    public static class ScoreList {
        public int score;
        public int num;
        public float ratio;
    }

    /**
     * A single comment carried inside the detail reply; it is Parcelable on its own, but
     * GameDetailData does not write it into its own parcel.
     */
    public static class ChosenComment implements Parcelable {

        public int commid;
        public String user_id;
        public String name;
        public int role;
        public int level;
        public String img;
        public String content;
        public int score;
        public int like_num;
        public String time;
        public int is_like;
        public int reply_num;
        public int chosen;

        /**
         * Here role and level come before img, unlike GameCommentListModel.DataBean, so the two
         * parcel layouts are not interchangeable.
         */
        protected ChosenComment(Parcel in) {
            commid = in.readInt();
            user_id = in.readString();
            name = in.readString();
            role = in.readInt();
            level = in.readInt();
            img = in.readString();
            content = in.readString();
            score = in.readInt();
            like_num = in.readInt();
            time = in.readString();
            is_like = in.readInt();
            reply_num = in.readInt();
            chosen = in.readInt();
        }

        /**
         * Rebuilds ChosenComment instances and arrays of them from a Parcel.
         */
        public static final Creator<ChosenComment> CREATOR = new Creator<ChosenComment>() {
            @Override
            public ChosenComment createFromParcel(Parcel in) {
                return new ChosenComment(in);
            }

            @Override
            public ChosenComment[] newArray(int size) {
                return new ChosenComment[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the Parcel constructor above, including role and level before img.
            dest.writeInt(commid);
            dest.writeString(user_id);
            dest.writeString(name);
            dest.writeInt(role);
            dest.writeInt(level);
            dest.writeString(img);
            dest.writeString(content);
            dest.writeInt(score);
            dest.writeInt(like_num);
            dest.writeString(time);
            dest.writeInt(is_like);
            dest.writeInt(reply_num);
            dest.writeInt(chosen);
        }
    }
}
