/*
 * Plain holder for one download's settings: URL, target file name, extra request headers, a
 * callback and an arbitrary tag. Every field starts null and is set only through its setter, with
 * no validation. The headers map is stored as given, not copied.
 */
package com.milelia.gameplatform.utils.update.download;

import java.util.Map;

public class DownloadTask {
    private String url;
    private DownloadCallback callback;
    private String fileName;
    /**
     * Opaque value that this class only stores and returns.
     */
    private Object tag;
    private Map<String, String> headers;

    public String getFileName() {
        return fileName;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
