/*
 * Image and text pair passed between Android components as a Parcelable.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateDetailItemData implements Parcelable {

    /**
     * text : 大图测试摇奖测试
     */

    public String image;
    public String text;

    /**
     * Reads image then text, the same order writeToParcel writes them; swapping either side
     * silently swaps the two values.
     */
    protected UpdateDetailItemData(Parcel in) {
        image = in.readString();
        text = in.readString();
    }

    public static final Creator<UpdateDetailItemData> CREATOR = new Creator<UpdateDetailItemData>() {
        @Override
        public UpdateDetailItemData createFromParcel(Parcel in) {
            return new UpdateDetailItemData(in);
        }

        @Override
        public UpdateDetailItemData[] newArray(int size) {
            return new UpdateDetailItemData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(text);
    }
}
