/*
 * Holds the views of one coupon row: initView fills the fields from itemView, and getLayoutId
 * names the layout to inflate for it. The expand image, the rule texts and the method text are
 * only resolved here; their content and visibility are set when the row is bound.
 */
package com.milelia.gameplatform.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

public class CouponViewHolder extends AbstractItemDelegate {

    public TextView name;
    public TextView time;
    public TextView count;
    public TextView description;
    public TextView rule;
    public TextView textRule;
    public TextView quickUse;
    public TextView method;
    public LinearLayout container;
    public ImageView expand;
    public TextView alreadyOverdue; // 已过期


    @Override
    public void initView() {
        name = itemView.findViewById(R.id.tv_name);
        time = itemView.findViewById(R.id.tv_time);
        count = itemView.findViewById(R.id.tv_count);
        description = itemView.findViewById(R.id.tv_desc);
        rule = itemView.findViewById(R.id.tv_rule);
        container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        expand = itemView.findViewById(R.id.iv_expand);
        method = itemView.findViewById(R.id.tv_method);
        quickUse = itemView.findViewById(R.id.tv_quick_use);
        textRule = itemView.findViewById(R.id.tv_text_rule);
        alreadyOverdue = itemView.findViewById(R.id.tv_already_overdue);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.my_coupons_item;
    }
}
