/*
 * Holds two base address constants, one for the main service and one for the store. Every base
 * address the app defines goes through server(), so that the system property gameplatform.server
 * (e.g. http://127.0.0.1:8089, a local stand-in) replaces it where it is set.
 */
package com.calnelor.baselib;

public class ApiUrls {
    public static final String BASE_URL = server("https://main.example");
    public static final String SHOP_URL = server("https://store.example");

    /** The given base address, or the setting gameplatform.server where that is set. */
    public static String server(String given) {
        return System.getProperty("gameplatform.server", given);
    }
}
