/*
 * Stand-in for GTCmdMessage of the Getui push SDK (com.getui:gtsdk), which no registry serves: the
 * receipt of a push command; the app only logs it.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
