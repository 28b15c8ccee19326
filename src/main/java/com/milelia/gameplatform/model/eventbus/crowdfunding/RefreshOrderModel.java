/*
 * Holder with one public int type, which starts at 0 when not assigned.
 */
package com.milelia.gameplatform.model.eventbus.crowdfunding;

/**
 * 刷新订单的通知
 */
public class RefreshOrderModel {
   public int type=0;
}
