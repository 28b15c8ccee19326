/*
 * One image with its width, height and url; adapters and detail models share it.
 */
package com.milelia.gameplatform.module.circle.model;

public class ImgsBean {
    public int w;
    public int h;
    public String url;
}
