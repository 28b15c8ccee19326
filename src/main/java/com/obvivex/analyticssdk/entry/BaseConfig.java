/*
 * Holds a process-wide debug switch that the SDK reads before writing its log lines.
 */
package com.obvivex.analyticssdk.entry;

/**
 * SDK 全局配置, 目前只有调试开关
 */
public class BaseConfig {

    private static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        BaseConfig.debug = debug;
    }
}
