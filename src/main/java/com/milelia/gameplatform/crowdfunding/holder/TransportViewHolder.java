/*
 * Holds the time and description texts of one shipment tracking row.
 */
package com.milelia.gameplatform.crowdfunding.holder;

import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class TransportViewHolder extends AbstractItemDelegate{
    public TextView tvTime;
    public TextView tvDescribe;

    @Override
    public void initView() {
        tvTime = itemView.findViewById(R.id.tv_time);
        tvDescribe = itemView.findViewById(R.id.tv_describe);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_transport;
    }
}
