/*
 * Holds the views of one shop goods row. initView looks up the icon, hot label, name, recommend
 * reason and buy button in itemView, and getLayoutId returns shop_list_adapter_item for any layout
 * type.
 */
package com.milelia.gameplatform.module.shop.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * Row holder for a shop goods entry of the shop module's GoodsListAdapter; it binds the views of
 * shop_list_adapter_item.
 */
public class GoodsViewHolder extends AbstractItemDelegate {

    public ImageView image;
    public TextView name;
    public TextView desc;
    public View hotTag;
    public View buyButton;

    @Override
    public void initView() {
        image = itemView.findViewById(R.id.iv_goods_icon);
        // hotTag and buyButton are kept as plain View, so no cast is made and any view class with
        // these ids fits.
        hotTag = itemView.findViewById(R.id.labelView);
        name = itemView.findViewById(R.id.tv_goods_name);
        desc = itemView.findViewById(R.id.tv_recommend_reason);
        buyButton = itemView.findViewById(R.id.tv_buy_goods);
    }

    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.shop_list_adapter_item;
    }
}
