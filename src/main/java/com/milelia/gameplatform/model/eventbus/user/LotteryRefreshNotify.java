/*
 * Holds no fields; an instance carries meaning only through its class.
 */
package com.milelia.gameplatform.model.eventbus.user;

public class LotteryRefreshNotify {

    public LotteryRefreshNotify() {
    }
}
