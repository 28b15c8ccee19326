/*
 * Event that pairs a chosen video's path with its cover path. Both values are fixed at
 * construction and are only read back through the two getters.
 */
package com.milelia.gameplatform.model.eventbus.circle;

// 相册中选中视频的通知，发布页收到后显示视频预览
public class ChooseVideoNotify {
    private String videoPath;       // 视频路径
    private String videoImgPath;    // 视频封面路径

    public ChooseVideoNotify(String videoPath, String videoImgPath) {
        this.videoPath = videoPath;
        this.videoImgPath = videoImgPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoImgPath() {
        return videoImgPath;
    }
}
