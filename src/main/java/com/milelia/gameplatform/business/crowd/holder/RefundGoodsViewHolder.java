/*
 * Holds the three views of a refund goods row. getLayoutId gives the same refund layout for every
 * view type, and initView fills the fields from itemView, so they stay null until it has run.
 */
package com.milelia.gameplatform.business.crowd.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * Goods row of a refund screen: thumbnail, order title and option name.
 */
public class RefundGoodsViewHolder extends AbstractItemDelegate {
    public ImageView image;
    public TextView titleText;
    public TextView optionText;

    @Override
    public void initView() {
        image = itemView.findViewById(R.id.iv_img);
        titleText = itemView.findViewById(R.id.tv_title);
        optionText = itemView.findViewById(R.id.tv_option_name);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.refund_goods_item;
    }
}
