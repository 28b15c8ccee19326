/*
 * Declares an empty class that has only a no-argument constructor.
 */
package com.milelia.gameplatform.model.eventbus;

public class WeiXinAuthFailEvent {

    public WeiXinAuthFailEvent() {
    }

}
