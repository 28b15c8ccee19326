/*
 * Holds one video's playback data and passes it between components as a Parcelable. The Parcel
 * constructor and writeToParcel handle the five fields in the same order, and equality rests on
 * the video URL alone.
 */
package com.milelia.gameplatform.vodplay;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 一个要播放的视频：地址、封面、显示宽高（像素）和时长（秒）。
 */
public class VideoBean implements Parcelable {
    public String videoUrl;
    public String coverUrl;
    public int width;
    public int height;
    public int duration;

    public VideoBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side alone
     * shifts every later value.
     */
    protected VideoBean(Parcel in) {
        videoUrl = in.readString();
        coverUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readInt();
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoUrl);
        dest.writeString(coverUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(duration);
    }

    /**
     * 同一个视频地址即同一个视频，全屏页传回的对象也能和原页面的对上。
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VideoBean)) {
            return false;
        }
        // TextUtils.equals treats two null URLs as equal, so two beans without a URL count as the
        // same video whatever their cover or size.
        return TextUtils.equals(videoUrl, ((VideoBean) o).videoUrl);
    }

    @Override
    public int hashCode() {
        // Hashes only the URL so that beans equal under equals share a hash code. A null URL
        // hashes to 0.
        return videoUrl == null ? 0 : videoUrl.hashCode();
    }
}
