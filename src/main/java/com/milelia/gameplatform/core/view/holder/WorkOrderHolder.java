/*
 * Caches the status, time and question views of one work order. WorkOrderActionHolder extends it
 * and calls super.initView, so these lookups also run on that subclass's layout.
 */
package com.milelia.gameplatform.core.view.holder;

import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

/**
 * One work order: status, time and question.
 */
public class WorkOrderHolder extends AbstractItemDelegate {

    public TextView statusView;
    public TextView timeView;
    public TextView questionView;

    @Override
    public void initView() {
        // A missing id returns null here and fails later during binding.
        statusView = (TextView) itemView.findViewById(R.id.tv_status);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        questionView = (TextView) itemView.findViewById(R.id.tv_question);
    }

    @Override
    public int getLayoutId(int viewType) {
        // WorkOrderActionHolder swaps in its own layout, so tv_status, tv_time and tv_question
        // must exist in item_work_order_action too.
        return R.layout.item_work_order;
    }
}
