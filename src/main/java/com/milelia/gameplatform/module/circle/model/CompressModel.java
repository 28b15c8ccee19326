/*
 * Holds an image's width, height and url, with no logic.
 */
package com.milelia.gameplatform.module.circle.model;

public class CompressModel {
    public int width;
    public int height;
    public String url;
}
