/*
 * A callback with no arguments or result, fired when an action happens.
 */
package com.milelia.gameplatform.view;

public interface ActionCallback {
    void onAction();
}
