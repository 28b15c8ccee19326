/*
 * Caches the container, name, remark and button views of one task row for the binding code.
 */
package com.milelia.gameplatform.common.view.holder;

import android.view.View;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

/**
 * One task row: name, remark and its action button; the container is the row itself.
 */
public class TaskViewHolder extends AbstractItemDelegate {

    /**
     * Uncast View, so only view-level properties and listeners can be set on the whole row.
     */
    public View container;
    public TextView name;
    public TextView remark;
    /**
     * The action button is a TextView, so its label and click listener are set by binding code.
     */
    public TextView button;

    @Override
    public void initView() {
        container = itemView.findViewById(R.id.ll_container);
        name = (TextView) itemView.findViewById(R.id.tv_name);
        remark = (TextView) itemView.findViewById(R.id.tv_remark);
        button = (TextView) itemView.findViewById(R.id.tv_button);
    }

    @Override
    public int getLayoutId(int viewType) {
        // viewType is ignored; every task uses this layout.
        return R.layout.item_task;
    }
}
