/*
 * Maps a remote image URL to local file paths in the SDK image directory, named after the URL's
 * last path segment.
 */
package com.calnelor.easeui.util;

import com.hyphenate.util.EMLog;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.PathUtil;

public class ImagePathUtils extends ImageUtils {

    /**
     * 获取本地图片path
     *
     * @param remoteUrl
     * @return
     */
    public static String getImageLocalPath(String remoteUrl) {
        // Keeps the text after the last "/", so "a/b/c.jpg" gives "c.jpg"; with no "/",
        // lastIndexOf returns -1 and the whole string is used.
        String fileName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
        String imageLocalPath = PathUtil.getInstance().getImagePath() + "/" + fileName;
        EMLog.d("msg", "image path:" + imageLocalPath);
        return imageLocalPath;
    }

    //略缩图
    public static String getThumbnailPath(String remoteUrl) {
        String fileName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
        // The thumbnail differs only by a "th" prefix on the file name, e.g. "thc.jpg", in the
        // same directory.
        String imageLocalPath = PathUtil.getInstance().getImagePath() + "/th" + fileName;
        EMLog.d("msg", "thum image path:" + imageLocalPath);
        return imageLocalPath;
    }
}
