/*
 * One category entry with a numeric _id; DiscussIndexBannerModel lists these.
 */
package com.milelia.gameplatform.module.circle.model;

public class CategorysBean {
        public int _id;
        public String name;
        public String intro;
        public String icon;
}
