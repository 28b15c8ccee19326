/*
 * Holds the name, description, method, amount and background views of one coupon row from
 * dialog_coupons_item.
 */
package com.milelia.gameplatform.crowdfunding.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class CouponViewHolder extends AbstractItemDelegate {
    public TextView tvName;
    public TextView tvDesc;
    public TextView tvMethod;
    public TextView tvAmount;
    public ImageView ivBackground;

    @Override
    public void initView() {
        tvName = itemView.findViewById(R.id.tv_name);
        tvDesc = itemView.findViewById(R.id.tv_desc);
        tvMethod = itemView.findViewById(R.id.tv_method);
        tvAmount = itemView.findViewById(R.id.tv_amount);
        ivBackground = itemView.findViewById(R.id.iv_background);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.dialog_coupons_item;
    }
}
