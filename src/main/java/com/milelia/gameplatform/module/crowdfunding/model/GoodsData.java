package com.milelia.gameplatform.module.crowdfunding.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chosen option handed from the project dialog to the order form: id, name, market price,
 * picture and the most the user may buy (max_num).
 */
public class GoodsData implements Parcelable {
    public int id;
    public String name;
    public String market_price;
    public String thumbnail;
    /**
     * 商品最大可购买数量
     */
    public int max_num;

    public GoodsData() {
    }

    protected GoodsData(Parcel in) {
        id = in.readInt();
        name = in.readString();
        market_price = in.readString();
        thumbnail = in.readString();
        max_num = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(market_price);
        dest.writeString(thumbnail);
        dest.writeInt(max_num);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoodsData> CREATOR = new Creator<GoodsData>() {
        @Override
        public GoodsData createFromParcel(Parcel in) {
            return new GoodsData(in);
        }

        @Override
        public GoodsData[] newArray(int size) {
            return new GoodsData[size];
        }
    };
}
