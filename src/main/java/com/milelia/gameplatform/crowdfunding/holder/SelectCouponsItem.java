/*
 * Holds the views of one coupon row for selection: initView finds the name, validity, remaining
 * count, description, scope, usage method, rule text and the expand and check icons in itemView by
 * id. The lookups are independent of each other, so their order does not matter.
 */
package com.milelia.gameplatform.crowdfunding.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class SelectCouponsItem extends AbstractItemDelegate{
    public TextView nameView;//优惠券名称
    public TextView timeView;//有效期
    public TextView countView;//剩余数量
    public TextView descriptionView;//优惠券描述
    public TextView ruleView;//适用范围
    public TextView methodView;//使用方式
    public TextView ruleTextView;//使用规则
    /**
     * If the layout lacks either icon id, findViewById returns null and the field stays null.
     */
    public ImageView expandIcon;//展开图标
    public ImageView selectIcon;//勾选图标

    @Override
    public void initView() {
        nameView = itemView.findViewById(R.id.tv_name);
        timeView = itemView.findViewById(R.id.tv_time);
        countView = itemView.findViewById(R.id.tv_count);
        descriptionView = itemView.findViewById(R.id.tv_desc);
        ruleView = itemView.findViewById(R.id.tv_rule);
        expandIcon = itemView.findViewById(R.id.iv_expand);
        selectIcon = itemView.findViewById(R.id.iv_select);
        ruleTextView = itemView.findViewById(R.id.tv_text_rule);
        methodView = itemView.findViewById(R.id.tv_method);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Returns the same layout for any viewType.
        return R.layout.select_coupons_item;
    }
}
