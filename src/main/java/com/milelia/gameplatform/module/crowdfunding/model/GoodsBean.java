/*
 * Goods item carried between Android components as a Parcelable: writeToParcel flattens the
 * fields, and the Parcel constructor, reached through CREATOR, reads them back.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodsBean implements Parcelable {
    public int id;
    public String name;
    //大图
    public String thumbnail;
    //小图（图标）
    public String short_name;
    public String description;
    //交付时间
    public String delivery_time;
    public String option_name;
    public List<String> thumb_urls;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering or adding a field on
     * one side only shifts every later read.
     */
    protected GoodsBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        thumbnail = in.readString();
        short_name = in.readString();
        description = in.readString();
        delivery_time = in.readString();
        option_name = in.readString();
        // A null list written by writeStringList comes back as null here, not as an empty list.
        thumb_urls = in.createStringArrayList();
    }

    public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
        @Override
        public GoodsBean createFromParcel(Parcel in) {
            return new GoodsBean(in);
        }

        @Override
        public GoodsBean[] newArray(int size) {
            return new GoodsBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(thumbnail);
        dest.writeString(short_name);
        dest.writeString(description);
        dest.writeString(delivery_time);
        dest.writeString(option_name);
        dest.writeStringList(thumb_urls);
    }
}
