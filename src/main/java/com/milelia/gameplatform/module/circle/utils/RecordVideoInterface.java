/*
 * Callbacks for a recording's start, elapsed seconds, finished file path, error and taken photo.
 */
package com.milelia.gameplatform.module.circle.utils;

public interface RecordVideoInterface {
    void startRecord();
    void onRecording(long seconds);
    void onRecordFinish(String filePath);
    void onRecordError();
    void onTakePhoto(byte[] data, int degress);
}
