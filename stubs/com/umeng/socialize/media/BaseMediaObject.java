/*
 * Stand-in for the shared part of the Umeng share SDK's media objects (com.umeng.umsdk:share-core),
 * which no registry serves: the title, thumbnail and description a shared item carries.
 */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    private String title;
    private UMImage thumb;
    private String description;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
