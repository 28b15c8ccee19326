/*
 * Keeps the views of one shipping-address list row: initView copies the name, phone, default tag,
 * address text, container and enter icon from itemView into public fields for later binding.
 */
package com.milelia.gameplatform.crowdfunding.holder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * 配送地址
 */
public class ShippingAddressItem extends AbstractItemDelegate{
    /**
     * Resolved from rl_container, so that id must be a RelativeLayout in the layout.
     */
    public RelativeLayout container;
    public TextView nameView;//姓名
    public TextView telView;//电话
    public TextView defaultTagView;//是否默认
    public TextView addressView;//地址
    public ImageView enterIcon;

    @Override
    public void initView() {
        nameView = itemView.findViewById(R.id.tv_name);
        telView = itemView.findViewById(R.id.tv_tel);
        defaultTagView = itemView.findViewById(R.id.tv_default_tag);
        addressView = itemView.findViewById(R.id.tv_address);
        container = itemView.findViewById(R.id.rl_container);
        enterIcon = itemView.findViewById(R.id.iv_enter);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.shipping_address_list_item;
    }
}
