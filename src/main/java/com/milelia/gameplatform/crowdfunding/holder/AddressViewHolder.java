/*
 * Holds the name, phone, address and image views of one row laid out by address_item, for list
 * code to fill.
 */
package com.milelia.gameplatform.crowdfunding.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class AddressViewHolder extends AbstractItemDelegate{
    public TextView tvName;
    public TextView tvTel;
    public TextView tvAddress;
    public ImageView ivImg;

    @Override
    public void initView() {
        tvName = itemView.findViewById(R.id.tv_name);
        tvTel = itemView.findViewById(R.id.tv_tel);
        tvAddress = itemView.findViewById(R.id.tv_address);
        ivImg = itemView.findViewById(R.id.iv_img);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.address_item;
    }
}
