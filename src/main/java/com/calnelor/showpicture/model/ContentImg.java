/*
 * Carries two URL strings and two ints between Android components as a Parcelable, written field
 * by field and rebuilt through CREATOR.
 */
package com.calnelor.showpicture.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentImg implements Parcelable {
	public  String img_url;
	public  String min_img_url;
	public  int    x;
	public  int    y;
	

	public static final Parcelable.Creator<ContentImg> CREATOR = new Creator<ContentImg>() {

		@Override
		public ContentImg createFromParcel(Parcel source) {
			return new ContentImg(source);
		}

		@Override
		public ContentImg[] newArray(int size) {
			return new ContentImg[size];
		}
	};

	public ContentImg() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(img_url);
		dest.writeString(min_img_url);
		dest.writeInt(x);
		dest.writeInt(y);
	}

	/**
	 * Reads must match writeToParcel's order exactly (img_url, min_img_url, x, y), since Parcel
	 * values carry no names and any swap misassigns fields.
	 */
	public ContentImg(Parcel parcel) {
		this.img_url = parcel.readString();
		this.min_img_url = parcel.readString();
		this.x = parcel.readInt();
		this.y =  parcel.readInt();
	}
}
