package com.obvivex.analyticssdk;

/**
 * OAID 获取结束的回调; 拿到的值已写入 DeviceInfo.oaid
 */
public interface GetOaidCallback {

    void onGetOaid();
}
