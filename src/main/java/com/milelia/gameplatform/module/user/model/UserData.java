/*
 * Holds one user's profile, login token and IM account fields as public mutable fields, and
 * flattens them into an Android Parcel so the object can travel between components in Intents or
 * Bundles. The Parcel constructor and writeToParcel must read and write the same fields in the
 * same order and with matching types. CREATOR exposes the constructor to the framework when it
 * unparcels.
 */
package com.milelia.gameplatform.module.user.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserData implements Parcelable {

    public String phone;
    public String user_id;
    public String username;
    public String nickname;
    public String img_url;
    public String token;
    public String im_user_id;
    public String im_password;
    public String content;
    public int sex;
    public String province;
    public String city;
    public String district;
    public int fans_num;
    public int attention_num;
    public int level;
    public String point;
    public int role;

    /**
     * Reads fields strictly in the order writeToParcel wrote them. Adding, removing or reordering
     * a field on one side and not the other shifts every later value, for example reading a String
     * where an int was written.
     */
    protected UserData(Parcel in) {
        phone = in.readString();
        user_id = in.readString();
        username = in.readString();
        nickname = in.readString();
        img_url = in.readString();
        token = in.readString();
        im_user_id = in.readString();
        im_password = in.readString();
        content = in.readString();
        sex = in.readInt();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        fans_num = in.readInt();
        attention_num = in.readInt();
        level = in.readInt();
        point = in.readString();
        role = in.readInt();
    }

    /**
     * Required by Parcelable: the framework finds this static field by name to rebuild single
     * instances and arrays.
     */
    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeString(user_id);
        dest.writeString(username);
        dest.writeString(nickname);
        dest.writeString(img_url);
        dest.writeString(token);
        dest.writeString(im_user_id);
        dest.writeString(im_password);
        dest.writeString(content);
        dest.writeInt(sex);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeInt(fans_num);
        dest.writeInt(attention_num);
        dest.writeInt(level);
        dest.writeString(point);
        dest.writeInt(role);
    }
}
