/*
 * Stand-in for UMWeb of the Umeng share SDK (com.umeng.umsdk:share-core), which no registry serves:
 * a web page to share.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
