/*
 * Holds the views of one goods row in the order detail list, inflated from one layout for every
 * view type. initView must run on the inflated itemView before any field is read, since each field
 * stays null until then.
 */
package com.milelia.gameplatform.business.crowd.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * Goods row of the order detail: thumbnail, name, option, paid amount, price, quantity, the
 * refund button and the delivery/activity time line; rootView takes the row tap.
 */
public class OrderDetailViewHolder extends AbstractItemDelegate {
    public View rootView;
    public ImageView goodsImage;
    public TextView goodsName;
    public TextView optionName;
    public TextView payAmount;
    public TextView price;
    public TextView quantity;
    public TextView refundButton;
    public TextView timeText;

    @Override
    public void initView() {
        // rootView is found by id rather than taken as itemView, so the tap target is whichever
        // view carries ll_container.
        rootView = itemView.findViewById(R.id.ll_container);
        goodsImage = itemView.findViewById(R.id.iv_img);
        goodsName = itemView.findViewById(R.id.tv_title);
        optionName = itemView.findViewById(R.id.tv_option_name);
        payAmount = itemView.findViewById(R.id.tv_pay_money);
        price = itemView.findViewById(R.id.tv_price);
        quantity = itemView.findViewById(R.id.tv_num);
        refundButton = itemView.findViewById(R.id.tv_refund);
        // timeText is the one view for both delivery and activity times, so the adapter chooses
        // which text goes in it.
        timeText = itemView.findViewById(R.id.tv_send_time);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.order_detail_goods_item;
    }
}
