/*
 * Stand-in for EMConnectionListener of the Hyphenate (Easemob) IM SDK, which no registry serves:
 * told when the IM connection is made or lost.
 */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
