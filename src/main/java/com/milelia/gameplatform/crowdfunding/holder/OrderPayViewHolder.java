/*
 * Holds the name, choice icon and method icon of one payment option row.
 */
package com.milelia.gameplatform.crowdfunding.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class OrderPayViewHolder extends AbstractItemDelegate{
    public TextView tvName;
    public ImageView ivChoose;
    public ImageView ivIcon;

    @Override
    public void initView() {
        tvName = itemView.findViewById(R.id.tv_name);
        ivChoose = itemView.findViewById(R.id.iv_choose);
        ivIcon = itemView.findViewById(R.id.iv_icon);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.order_pay_item;
    }
}
