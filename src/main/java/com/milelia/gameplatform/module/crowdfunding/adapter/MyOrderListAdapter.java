/*
 * Binds order list rows: a status label, a pay countdown and pay button for status 10, details of
 * the first goods entry, the order amount, and a shipping or refund note. Taps on the pay button
 * and on the row go to an OrderActionListener, which receives the row's DataBean rather than its
 * position.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.crowdfunding.holder.MyOrderItem;
import com.milelia.gameplatform.module.crowdfunding.model.MyOrderModel;
import com.milelia.gameplatform.module.crowdfunding.model.OrderGoodsBean;
import com.milelia.gameplatform.module.crowdfunding.model.RefundBean;
import com.milelia.gameplatform.module.crowdfunding.model.ShipperDetailData;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class MyOrderListAdapter extends BaseAdapter<MyOrderModel.DataBean, MyOrderItem> {

    private OrderActionListener clickListener;

    /**
     * Callbacks for a row tap and for the pay button, each given the bound order.
     */
    public interface OrderActionListener {
        void onViewOrder(MyOrderModel.DataBean model);

        void onPayOrder(MyOrderModel.DataBean model);

    }

    public MyOrderListAdapter(List<MyOrderModel.DataBean> dataList) {
        super(dataList);
    }

    @Override
    public MyOrderItem createDelegate(int viewType) {
        return new MyOrderItem();
    }

    @Override
    public void bindItem(MyOrderItem holder, MyOrderModel.DataBean item, int position) {
        bindStatus(item, holder);

        if (item.status == 10) {
            // Remaining seconds become whole minutes, rounded down, and a result of 0 is raised to
            // 1. Example: 150 becomes 2, while 59 becomes 0 and then 1.
            int minRemain = item.remaining_time / 60;
            if (minRemain == 0) {
                minRemain = 1;
            }
            // The full cancel sentence and the minute fragment are filled with the same count and
            // handed to setHighlightText together with the crowd_red color.
            String min = context.getString(R.string.cancel_time).replace("%s", String.valueOf(minRemain));
            String time = context.getString(R.string.minute_time).replace("%s", String.valueOf(minRemain));
            holder.leaveTimeView.setHighlightText(min, time, context.getResources().getColor(R.color.crowd_red));
            holder.leaveTimeView.setVisibility(View.VISIBLE);
        } else {
            holder.leaveTimeView.setVisibility(View.GONE);
        }

        List<OrderGoodsBean> goodsBeans = item.orderGoods;
        // Only the first goods entry is shown; with no goods the goods views are cleared, so a
        // recycled row does not keep another order's goods.
        if (goodsBeans != null && goodsBeans.size() > 0) {

            // Title and amount come from the order itself; thumbnail, name, short name, price and
            // quantity come from entry 0, with name and price joined by four spaces and a currency
            // sign.
            ImageLoader.loadImage(context, item.orderGoods.get(0).goods.thumbnail, holder.thumbnailView);
            holder.titleView.setText(item.order_title);
            holder.nameView.setText(item.orderGoods.get(0).goods.name + "    \uffe5" + item.orderGoods.get(0).price);
            holder.shortNameView.setText(item.orderGoods.get(0).goods.short_name);
            holder.totalNumView.setText(context.getString(R.string.total_num).replace("%s", String.valueOf(item.orderGoods.get(0).quantity)));
            holder.priceView.setText("\uffe5" + item.amount);
        } else {
            ImageLoader.loadImage(context, null, holder.thumbnailView);
            holder.titleView.setText(item.order_title);
            holder.nameView.setText("");
            holder.shortNameView.setText("");
            holder.totalNumView.setText("");
            holder.priceView.setText("\uffe5" + item.amount);
        }

        // The pay button shows only for status 10, matching the countdown above.
        if (item.status == 10) {
            holder.payButton.setVisibility(View.VISIBLE);
        } else {
            holder.payButton.setVisibility(View.GONE);
        }


        List<ShipperDetailData> shipperDetailDataList = item.shipper_detail;
        // Status 30 with at least one shipper_detail entry shows the partial-shipment text, which
        // takes precedence over any refund state.
        if (item.status == 30 && shipperDetailDataList != null && shipperDetailDataList.size() > 0) {
            holder.refundStatusView.setText(R.string.part_send_goods);
        } else {
            RefundBean refund = item.refund;
            if (refund != null) {
                // Refund status 10 shows refunding, and 30 or 40 shows already refunded; any other
                // refund status, or no refund at all, clears the text.
                if (refund.status == 10) {
                    holder.refundStatusView.setText(R.string.refunding);
                } else if (refund.status == 30 || refund.status == 40) {
                    holder.refundStatusView.setText(R.string.already_refund);
                } else {
                    holder.refundStatusView.setText("");
                }
            } else {
                holder.refundStatusView.setText("");
            }
        }

        // Both listeners capture the DataBean bound here; setClickListener must be called before
        // the first tap.
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onPayOrder(item);
            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onViewOrder(item);
            }
        });

    }

    /**
     * Maps order status to a label and color: 10 in crowd_red; 25, 30, 40, 50 and 60 in main_text;
     * 11 to 14 as closed in third_text_color. Any other status leaves the label as the holder last
     * had it.
     */
    private void bindStatus(MyOrderModel.DataBean item, MyOrderItem holder) {
        if (item.status == 10) {
            holder.statusView.setText(R.string.ready_to_pay);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.crowd_red));

        } else if (item.status == 25) {
            holder.statusView.setText(R.string.pay_success);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.main_text));
        } else if (item.status == 30) {
            holder.statusView.setText(R.string.wait_to_send_goods);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.main_text));
        } else if (item.status == 40) {
            holder.statusView.setText(R.string.wait_to_receive_goods);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.main_text));
        } else if (item.status == 50) {
            holder.statusView.setText(R.string.wait_to_comment);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.main_text));
        } else if (item.status == 60) {
            holder.statusView.setText(R.string.already_comment);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.main_text));
        } else {
            if (item.status == 11 || item.status == 12 || item.status == 13 || item.status == 14) {
                holder.statusView.setText(R.string.already_close);
                holder.statusView.setTextColor(context.getResources().getColor(R.color.third_text_color));
            }
        }


    }

    public void setClickListener(OrderActionListener clickListener) {
        this.clickListener = clickListener;
    }
}
