/*
 * A shipping address record that can be passed inside a Parcel. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them. The choose flag is never written, so any
 * copy rebuilt from a parcel has choose set to false. equal matches two addresses by id alone.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressData implements Parcelable {

    public int id;
    public String consignee;
    public String mobile;
    public String created_at;
    public String province;
    public int user_id;
    public String address;
    public String city;
    public String updated_at;
    public String district;
    /**
     * An is_default value of 1 marks the default address. ShippingAddressListAdapter shows its tag
     * only for that value.
     */
    public int is_default;
    public String country;
    public String address_code;
    /**
     * choose is local state that is not parcelled and starts as false.
     */
    public boolean choose = false;

    /**
     * Returns true when the ids match, whatever the other fields hold, and false for null. It does
     * not override equals, so collections and Object.equals ignore it.
     */
    public boolean equal(AddressData bean) {
        if (bean == null) return false;

        if (id == bean.id) {
            return true;
        }

        return false;
    }

    /**
     * Each read must match the type and position of the matching write. A new field has to be
     * added at the same spot in both methods, or every later field is read wrongly.
     */
    protected AddressData(Parcel in) {
        id = in.readInt();
        consignee = in.readString();
        mobile = in.readString();
        created_at = in.readString();
        province = in.readString();
        user_id = in.readInt();
        address = in.readString();
        city = in.readString();
        updated_at = in.readString();
        district = in.readString();
        is_default = in.readInt();
        country = in.readString();
        address_code = in.readString();
    }

    /**
     * Android uses this Creator to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<AddressData> CREATOR = new Creator<AddressData>() {
        @Override
        public AddressData createFromParcel(Parcel in) {
            return new AddressData(in);
        }

        @Override
        public AddressData[] newArray(int size) {
            return new AddressData[size];
        }
    };

    /**
     * Writes three ints and ten strings in a fixed sequence. choose is left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(consignee);
        dest.writeString(mobile);
        dest.writeString(created_at);
        dest.writeString(province);
        dest.writeInt(user_id);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(updated_at);
        dest.writeString(district);
        dest.writeInt(is_default);
        dest.writeString(country);
        dest.writeString(address_code);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
