/*
 * Holds two base address constants, one for the main service and one for the store.
 */
package com.calnelor.baselib;

public class ApiUrls {
    public static final String BASE_URL = "https://main.example";
    public static final String SHOP_URL = "https://store.example";
}
