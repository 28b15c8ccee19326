/*
 * Stand-in for YWIMKit of Alibaba OpenIM (com.alibaba.mobileim), which no registry serves: the
 * per-user IM kit with its core and tribe service.
 */
package com.alibaba.mobileim;

public class YWIMKit {
    private final YWIMCore imCore = new YWIMCore();
    private final YWTribeService tribeService = new YWTribeService();

    public YWIMCore getIMCore() {
        return imCore;
    }

    public YWTribeService getTribeService() {
        return tribeService;
    }
}
