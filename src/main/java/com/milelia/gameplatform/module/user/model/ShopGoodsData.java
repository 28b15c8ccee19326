/*
 * One shop item, used as the list element of ShopListModel; left_num and point are strings while
 * num is an int.
 */
package com.milelia.gameplatform.module.user.model;

public class ShopGoodsData {

    public int height;
    public int width;
    public int num;
    public String goods_id;
    public String left_num;
    public String point;
    public String img_url;
    public String title;

}
