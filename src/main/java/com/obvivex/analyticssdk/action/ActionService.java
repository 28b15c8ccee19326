package com.obvivex.analyticssdk.action;

import android.content.Context;

/**
 * 按类型创建上报动作, 并给出各动作的服务地址。
 * 设置了系统属性 gameplatform.server (如 http://127.0.0.1:8080) 时, 各地址的协议和主机换成它, 路径不变;
 * 没有设置时使用下面给出的地址。
 */
public class ActionService {

    /** 初始化信息 (应用、渠道、设备) */
    public static final int ACTION_INIT = 0;
    /** 采集数据 (DataPackSet) */
    public static final int ACTION_COLLECT = 1;
    /** 收集服务器域名的 HTTP-DNS 解析 */
    public static final int ACTION_HTTP_DNS = 4;

    public static final String SERVER_PROPERTY = "gameplatform.server";

    private static final String INIT_URL = "https://collector.example/init";
    private static final String COLLECT_URL = "https://collector.example/collect";
    /** 阿里云 HTTPDNS 带签名的解析接口 */
    private static final String HTTP_DNS_URL = "http://httpdns.example/YOUR_HTTPDNS_ACCOUNT_ID/sign_d";

    /**
     * Returns null for a type that has no action.
     */
    public static Object getAction(Context context, int type) {
        switch (type) {
            case ACTION_INIT:
                return new ActionSupport(context.getApplicationContext(), type, getServerUrl(INIT_URL));
            case ACTION_COLLECT:
                return new ActionSupport(context.getApplicationContext(), type, getServerUrl(COLLECT_URL));
            case ACTION_HTTP_DNS:
                return new ActionSupport(context.getApplicationContext(), type, getServerUrl(HTTP_DNS_URL));
            default:
                return null;
        }
    }

    /**
     * Read on every call, so the setting applies from the next action on. For example
     * "https://collector.example/collect" becomes "http://127.0.0.1:8080/collect".
     */
    static String getServerUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int slash = url.indexOf('/', url.indexOf("://") + 3);
        return server + url.substring(slash);
    }
}
