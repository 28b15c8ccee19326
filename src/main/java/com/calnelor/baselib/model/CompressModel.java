/*
 * Plain holder for a url with integer width and height.
 */
package com.calnelor.baselib.model;

public class CompressModel {
    public String url;
    public int width;
    public int height;
}
