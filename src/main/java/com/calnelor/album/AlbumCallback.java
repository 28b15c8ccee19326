package com.calnelor.album;

import androidx.annotation.NonNull;

/**
 * 相册回调：选取结果、取消提示等都经由它交给调用方
 *
 * @param <T> 回调的数据类型
 */
public interface AlbumCallback<T> {

    void onAction(@NonNull T result);
}
