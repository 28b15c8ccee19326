/*
 * A goods option of a project. It holds name, price, stock, quota, flags, times and thumbnails.
 * relation_goods lists Integer values, and thumb_urls lists image URL strings.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import java.util.List;

public class CrowdProjectData {

    public int id;
    public String name;
    public int project_id;
    public int stock_total;
    public String market_price;
    public String description;
    public String short_name;
    public String thumbnail;
    public int quota;
    public int use_coupon_on;
    public int is_preferential;
    /**
     * stock_total and stock_count_total are two separate int counters.
     */
    public int stock_count_total;
    public String delivery_time;
    public String activity_time;
    public String option_name;
    /**
     * relation_goods holds boxed Integer values, so its entries may be null.
     */
    public List<Integer> relation_goods;

    public List<String> thumb_urls;

    public String updated_at;

    /**
     * isChecked is a plain boolean that starts as false and is not tied to any server key naming
     * style.
     */
    public boolean isChecked;
}
