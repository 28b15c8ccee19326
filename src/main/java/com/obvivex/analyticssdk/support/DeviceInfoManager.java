/*
 * Keeps one shared DeviceInfo, set by init and cleared by release, and derives a stable device id
 * from it. getDeviceId returns the id cached on that object. If none is cached, it reads a saved
 * id from preferences. If nothing is saved, it builds one from hardware identifiers, with
 * fallbacks, and saves it so later runs reuse it. init must run before getDeviceId, because every
 * lookup dereferences the shared object.
 */
package com.obvivex.analyticssdk.support;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.obvivex.analyticssdk.entry.BaseConfig;
import com.obvivex.analyticssdk.util.ResourceUtil;

import java.util.UUID;

/**
 * 设备相关信息，在此统一管理，方便调用
 */
public class DeviceInfoManager {

    protected static final String TAG = "AnalyticsSdk";

    /** 保存mid到本地时所用到的文件名 */
    protected final static String MID_FILE_NAME = "pref.deviceid.key.bf";

    /** 不可用的默认android ID */
    public static final String DEFAULT_ANDROID_ID = "9774d56d682e549c";
    /** 不可用的默认MAC地址 */
    public static final String DEFAULT_MAC = "02:00:00:00:00:00";
    /** 不可用的默认OAID */
    public static final String DEFAULT_OAID = "00000000-0000-0000-0000-000000000000";
    /** 不可用的默认IMEI */
    public static final String DEFAULT_IMEI = "000000000000000";
    public static final int DEFAULT_IMEI_LENGTH = 15;


    /**
     * Null until init. Its mid field doubles as the in-memory cache for getDeviceId.
     */
    private static DeviceInfo deviceInfo;

    /** 获取设备唯一标识 */
    public static String getDeviceId(Context context) {
        // Once mid is set, whether loaded or generated, later calls skip the preference read.
        if (deviceInfo.mid != null)
            return deviceInfo.mid;

        deviceInfo.mid = getDeviceIdFromLocal(context);
        // A null or empty stored value counts as never saved. The new id is persisted right away
        // so the next process start reads the same value instead of generating a different one.
        if (deviceInfo.mid == null || deviceInfo.mid.length() <= 0) { // 没有保存过设备唯一标识
            deviceInfo.mid = generateDeviceId();
            // 将新生成的deviceId保存到本地
            saveDeviceIdToLocal(context, deviceInfo.mid);
        }
        return deviceInfo.mid;
    }

    /**
     * 依据硬件信息生成设备唯一标识
     */
    private static String generateDeviceId() {
        String mid = "";
        // API 29 and up tries android ID, then OAID, then a random UUID. Older versions try IMEI,
        // then MAC, then android ID, then a random UUID. Each candidate is kept only if its
        // validator accepts it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //android系统10.0及以上
            mid = deviceInfo.androidId;
            if (isIllegalAndroidId(mid)) {//android ID不可用
                mid = deviceInfo.oaid;
                if (isIllegalOaid(mid)) {//oaid不可用
                    UUID uuid = UUID.randomUUID();
                    mid = uuid.toString();
                }
            }

        } else {
            mid = deviceInfo.imei;
            if (isIllegalImei(mid)) {
                mid = deviceInfo.mac;
                if (isIllegalMac(mid)) {
                    mid = deviceInfo.androidId;
                    if (isIllegalAndroidId(mid)) {//IMEI, Mac， android ID均不可用
                        UUID uuid = UUID.randomUUID();
                        mid = uuid.toString();
                    }
                }
            }
        }
        if (TextUtils.isEmpty(mid)) {
            mid = "T" + System.currentTimeMillis();
        }
        return mid;
    }

    /** 从本地读取已保存的设备唯一标识 */
    private static String getDeviceIdFromLocal(Context context) {
        // 从本地读取
        String deviceId = ResourceUtil.getPreferences(context, MID_FILE_NAME);
        // Logs only in debug mode. The stored value is returned as is, possibly null or empty, and
        // getDeviceId handles that case.
        if (!TextUtils.isEmpty(deviceId)) {
            if (BaseConfig.isDebug()) {
                Log.d(TAG, "read device id from local success " + deviceId);
            } else {
                if (BaseConfig.isDebug()) {
                    Log.w(TAG, "read device id from local failure " );
                }
            }
        }
        return deviceId;
    }

    private static void saveDeviceIdToLocal(Context context, String deviceId) {
        ResourceUtil.savePreferences(context, MID_FILE_NAME, deviceId);
        if (BaseConfig.isDebug()) {
            Log.d(TAG, "save device id to local success " + deviceId);
        }
    }

    /**
     * Rejects empty values, any length other than 16, and the known placeholder. For example, a
     * 15-character value is rejected.
     */
    private static boolean isIllegalAndroidId(String testmid){
        if (TextUtils.isEmpty(testmid)){
            return true;
        }
        if (testmid.length() != 16){
            return true;
        }
        if (DEFAULT_ANDROID_ID.equals(testmid)){
            return true;
        }
        return false;
    }

    private static boolean isIllegalMac(String testmid){
        if (TextUtils.isEmpty(testmid)){
            return true;
        }
        // 17 characters fits six two-digit hex groups joined by five colons, as in the
        // placeholder.
        if (testmid.length() != 17){
            return true;
        }
        if (DEFAULT_MAC.equals(testmid)){
            return true;
        }
        return false;
    }

    private static boolean isIllegalOaid(String testmid){
        if (TextUtils.isEmpty(testmid)){
            return true;
        }
        // 36 characters is the UUID text layout: 32 hex digits plus four hyphens.
        if (testmid.length() != 36){
            return true;
        }
        if (DEFAULT_OAID.equals(testmid)){
            return true;
        }
        return false;
    }

    private static boolean isIllegalImei(String testmid){
        if (TextUtils.isEmpty(testmid)){
            return true;
        }
        // Accepts 15 or 14 characters, so a 14-character value passes the length check.
        if (testmid.length() != DEFAULT_IMEI_LENGTH && testmid.length() != DEFAULT_IMEI_LENGTH - 1){
            return true;
        }
        if (DEFAULT_IMEI.equals(testmid)){
            return true;
        }
        return false;
    }

    /**
     * Replaces the shared object. A mid already set on the new object is returned by getDeviceId
     * without any lookup.
     */
    public static void init(DeviceInfo info) {
        deviceInfo = info;
    }


    /**
     * After this, init must be called again before getDeviceId or getDeviceInfo is used.
     */
    public static void release() {
        deviceInfo = null;
    }

    /**
     * 获取DeviceInfo
     */
    public static DeviceInfo getDeviceInfo(){
        return deviceInfo;
    }
}
