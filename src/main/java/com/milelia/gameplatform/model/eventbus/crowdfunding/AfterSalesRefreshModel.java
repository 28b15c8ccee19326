/*
 * Holder with one public int id, which stays 0 unless a caller assigns it.
 */
package com.milelia.gameplatform.model.eventbus.crowdfunding;

public class AfterSalesRefreshModel {
    //售后订单刷新
    public int id ;
}
