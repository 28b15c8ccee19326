/*
 * Binds payment-option rows: each LocalPayData supplies a string resource for the name, a drawable
 * resource for the icon, and a choose flag that picks which selection mark is shown.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.crowdfunding.holder.OrderPayViewHolder;
import com.milelia.gameplatform.module.crowdfunding.model.LocalPayData;

import java.util.List;

public class CrowdOrderPayAdapter extends BaseAdapter<LocalPayData, OrderPayViewHolder> {

    public CrowdOrderPayAdapter(List<LocalPayData> dataList) {
        super(dataList);
    }

    @Override
    public OrderPayViewHolder createDelegate(int viewType) {
        OrderPayViewHolder orderPayViewHolder = new OrderPayViewHolder();
        return orderPayViewHolder;
    }

    @Override
    public void bindItem(OrderPayViewHolder hodler, LocalPayData item, int position) {
        hodler.tvName.setText(item.nameRes);
        hodler.ivIcon.setImageResource(item.drawableRes);
        // Both branches set the mark image, so a recycled holder never keeps the previous row's
        // selected or unselected look.
        if (item.choose){
            hodler.ivChoose.setImageResource(R.drawable.ic_choose);
        }else {
            hodler.ivChoose.setImageResource(R.drawable.ic_choose_def);
        }
    }
}
