package com.obvivex.analyticssdk;

/**
 * 设备唯一标识的回调, 见 BaseSdk.getDeviceId
 */
public interface ObtainDeviceidCallback {

    void onReceived(String deviceId);
}
