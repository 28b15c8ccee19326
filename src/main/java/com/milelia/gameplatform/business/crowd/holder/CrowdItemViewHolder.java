package com.milelia.gameplatform.business.crowd.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * Project row of the search results: cover on the left, the shared card part (itemLayout, filled by
 * CrowdItemHelper) and three status panels, of which the adapter shows one: support (amount, person
 * count, countdown), status (time and order count) and wait.
 */
public class CrowdItemViewHolder extends AbstractItemDelegate {
    public View itemLayout;
    public ImageView coverImage;
    public TextView statusText;
    public View supportLayout;
    public TextView amountText;
    public TextView personNumText;
    public View leaveLayout;
    public TextView leaveTimeText;
    public View statusLayout;
    public TextView timeText;
    public TextView orderNumText;
    public View waitLayout;

    @Override
    public void initView() {
        itemLayout = itemView.findViewById(R.id.ll_item);
        coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
        statusText = (TextView) itemView.findViewById(R.id.tv_status);
        supportLayout = itemView.findViewById(R.id.ll_support);
        amountText = (TextView) itemView.findViewById(R.id.tv_amount);
        personNumText = (TextView) itemView.findViewById(R.id.tv_person_num);
        leaveLayout = itemView.findViewById(R.id.ll_leave_time);
        leaveTimeText = (TextView) itemView.findViewById(R.id.tv_leave_time);
        statusLayout = itemView.findViewById(R.id.ll_status);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        orderNumText = (TextView) itemView.findViewById(R.id.tv_order_num);
        waitLayout = itemView.findViewById(R.id.ll_wait);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_crowd_sub_list;
    }
}
