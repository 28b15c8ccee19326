package com.milelia.gameplatform.util;

import com.milelia.gameplatform.model.OssSignModel;
import com.milelia.gameplatform.oss.OssUploader;

/**
 * Keeps the last OSS upload sign and the client made from it, so a retried upload reuses them
 * instead of asking the server for a new sign.
 */
public class OssSignHolder {
    private static OssSignHolder instance;

    private OssSignModel uploadSign;
    private OssUploader uploadTask;

    private OssSignHolder() {
    }

    public static synchronized OssSignHolder getInstance() {
        if (instance == null) {
            instance = new OssSignHolder();
        }
        return instance;
    }

    public OssSignModel getUploadSign() {
        return uploadSign;
    }

    public void setUploadSign(OssSignModel uploadSign) {
        this.uploadSign = uploadSign;
    }

    public OssUploader getUploadTask() {
        return uploadTask;
    }

    public void setUploadTask(OssUploader uploadTask) {
        this.uploadTask = uploadTask;
    }
}
