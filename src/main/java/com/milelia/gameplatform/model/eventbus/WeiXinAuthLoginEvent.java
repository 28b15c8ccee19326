/*
 * Holds one public authCode string, assigned after the no-argument constructor runs.
 */
package com.milelia.gameplatform.model.eventbus;

public class WeiXinAuthLoginEvent {

    public WeiXinAuthLoginEvent() {
    }

    public String authCode;
}
