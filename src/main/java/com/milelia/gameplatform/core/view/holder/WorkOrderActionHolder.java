package com.milelia.gameplatform.core.view.holder;

import android.widget.TextView;

import com.milelia.gameplatform.R;

/**
 * A solved work order, with the button to delete it.
 */
public class WorkOrderActionHolder extends WorkOrderHolder {

    public TextView actionView;

    @Override
    public void initView() {
        super.initView();
        actionView = (TextView) itemView.findViewById(R.id.tv_action);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_work_order_action;
    }
}
