/*
 * Caches the remark, amount and time views of one score record for the binding code to fill.
 */
package com.milelia.gameplatform.common.view.holder;

import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

/**
 * One score record: remark, amount and time.
 */
public class ScoreDetailViewHolder extends AbstractItemDelegate {

    public TextView remark;
    /**
     * Amount view; setText needs a string, because an int argument is read as a resource id.
     */
    public TextView gold;
    public TextView time;

    @Override
    public void initView() {
        remark = (TextView) itemView.findViewById(R.id.tv_remark);
        gold = (TextView) itemView.findViewById(R.id.tv_gold);
        // All three ids must exist in item_score_detail, or the field stays null.
        time = (TextView) itemView.findViewById(R.id.tv_time);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_score_detail;
    }
}
