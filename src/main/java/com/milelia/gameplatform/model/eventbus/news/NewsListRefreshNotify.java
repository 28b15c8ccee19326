/*
 * Empty marker class with no fields; its type alone is the signal.
 */
package com.milelia.gameplatform.model.eventbus.news;

public class NewsListRefreshNotify {
}
