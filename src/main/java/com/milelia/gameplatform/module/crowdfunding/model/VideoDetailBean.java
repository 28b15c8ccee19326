/*
 * Video progress point; only time is parsed through GsonHelper's IntegerDefaultAdapter, while
 * width and height use Gson's default int mapping.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.google.gson.annotations.JsonAdapter;
import com.calnelor.baselib.present.GsonHelper;

public class VideoDetailBean {
    /**
     * 视频播放进度横坐标
     */
    public int width;
    /**
     * 视频播放进度纵坐标
     */
    public int height;
    /**
     * 秒
     */
    @JsonAdapter(GsonHelper.IntegerDefaultAdapter.class)
    public int time;
}
