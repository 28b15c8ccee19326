/*
 * Empty marker class with no fields; only its type carries meaning.
 */
package com.milelia.gameplatform.model.eventbus.crowdfunding;

public class WeiXinPayError {
    //微信支付失败
}
