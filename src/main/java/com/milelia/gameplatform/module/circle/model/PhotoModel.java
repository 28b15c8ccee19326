/*
 * Holds one photo's local path, size, status, progress and uploaded url, and turns it into JSON in
 * two shapes. toJson uses the short keys w, h and url. toJsonObject uses the full field names and
 * adds srcDir and status. Both return null while photoUrl is null or empty, so photos without a
 * url produce no JSON. data and progress appear only in toString.
 */
package com.milelia.gameplatform.module.circle.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoModel {

    public int width;
    public int height;
    public String srcDir;
    public String data;
    public int status;
    public int progress;
    public String photoUrl;

    public JSONObject toJson() {
        JSONObject json=new JSONObject();
        try {
            // TextUtils.isEmpty is true for null and for "", so either value returns null before
            // any key is written.
            if(TextUtils.isEmpty(photoUrl)){
                return null;
            }
            // Width and height are ints, so they are always written, as 0 if never set.
            json.putOpt("w",width);
            json.putOpt("h",height);
            json.putOpt("url",photoUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
    public JSONObject toJsonObject() {
        JSONObject json=new JSONObject();
        try {
            if(TextUtils.isEmpty(photoUrl)){
                return null;
            }
            json.putOpt("width",width);
            json.putOpt("height",height);
            json.putOpt("photoUrl",photoUrl);
            // putOpt skips a null value, so a null srcDir leaves the key out instead of writing
            // null.
            json.putOpt("srcDir",srcDir);
            json.putOpt("status",status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String toString() {
        return "PhotoModel{" +
                "srcDir='" + srcDir + '\'' +
                ", data='" + data + '\'' +
                ", status=" + status +
                ", progress=" + progress +
                ", photoUrl='" + photoUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
