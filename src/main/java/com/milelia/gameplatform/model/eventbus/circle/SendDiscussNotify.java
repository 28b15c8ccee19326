/*
 * Declares an empty class, so only its type tells it apart.
 */
package com.milelia.gameplatform.model.eventbus.circle;

public class SendDiscussNotify {
}
