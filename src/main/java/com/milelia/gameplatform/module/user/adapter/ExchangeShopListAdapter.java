/*
 * Shows the points exchange history: each row gets the record's comment as its name, its date
 * string, its points value and a status line. A status of 0 reads as waiting, in the main color;
 * any other value reads as exchanged, in gray.
 */
package com.milelia.gameplatform.module.user.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.viewholder.ExchangeShopViewHolder;
import com.milelia.gameplatform.module.user.model.ShopHistoryModel;

import java.util.List;

public class ExchangeShopListAdapter extends BaseAdapter<ShopHistoryModel.DataBean, ExchangeShopViewHolder> {

    public ExchangeShopListAdapter(List<ShopHistoryModel.DataBean> dataSet) {
        super(dataSet);
    }

    @Override
    public ExchangeShopViewHolder createDelegate(int viewType) {
        return new ExchangeShopViewHolder();
    }

    @Override
    public void bindItem(ExchangeShopViewHolder holder, ShopHistoryModel.DataBean item, int position) {
        holder.name.setText(item.comment);
        holder.time.setText(item.cur_date);
        holder.score.setText(item.point);
        // Both branches set the text and the color, so a recycled row never keeps the color of the
        // other state.
        if (item.status == 0) {
            holder.status.setText(R.string.wait_exchange);
            holder.status.setTextColor(context.getResources().getColor(R.color.new_main_color));
        } else {
            holder.status.setText(R.string.already_exchange);
            holder.status.setTextColor(context.getResources().getColor(R.color.colorGray3));
        }
    }
}
