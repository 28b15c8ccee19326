/*
 * Binds shipment trace rows, showing each TracesBean's AcceptTime and AcceptStation, with the
 * first row in list order picked out in its own color.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.crowdfunding.holder.TransportViewHolder;
import com.milelia.gameplatform.module.crowdfunding.model.TracesBean;

import java.util.List;

public class ExpressProgressAdapter extends BaseAdapter<TracesBean, TransportViewHolder> {


    public ExpressProgressAdapter(List<TracesBean> dataList) {
        super(dataList);
    }

    @Override
    public TransportViewHolder createDelegate(int viewType) {
        return new TransportViewHolder();
    }

    @Override
    public void bindItem(TransportViewHolder hodler, TracesBean item, int position) {
        hodler.tvTime.setText(item.AcceptTime);
        hodler.tvDescribe.setText(item.AcceptStation);

        // Only position 0 gets express_node_color; the else branch resets the other rows to
        // third_text_color because reused holders may still carry the highlight.
        if (position == 0) {
            hodler.tvTime.setTextColor(context.getResources().getColor(R.color.express_node_color));
            hodler.tvDescribe.setTextColor(context.getResources().getColor(R.color.express_node_color));

        }else {
            hodler.tvTime.setTextColor(context.getResources().getColor(R.color.third_text_color));
            hodler.tvDescribe.setTextColor(context.getResources().getColor(R.color.third_text_color));
        }
    }
}
