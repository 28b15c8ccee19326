/*
 * Caches the three text views of one growth-value record, found once in initView for the binding
 * code to fill.
 */
package com.milelia.gameplatform.common.adapter.holder;

import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

/**
 * One growth-value record: remark, points gained and date.
 */
public class LevelExpViewHolder extends AbstractItemDelegate {

    public TextView remark;
    public TextView expNum;
    public TextView addTime;

    @Override
    public void initView() {
        remark = (TextView) itemView.findViewById(R.id.tv_remark);
        // Shows the points gained. TextView.setText with an int treats it as a resource id, so
        // numbers must be passed as strings.
        expNum = (TextView) itemView.findViewById(R.id.tv_exp_num);
        addTime = (TextView) itemView.findViewById(R.id.tv_add_time);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_level_exp;
    }
}
