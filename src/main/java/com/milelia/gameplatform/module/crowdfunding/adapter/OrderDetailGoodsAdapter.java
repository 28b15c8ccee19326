/*
 * Binds the goods rows of an order detail: thumbnail, name, option, paid amount, price, quantity,
 * refund button and a time line. The time line is chosen by the viewType given at construction.
 * Taps on the refund button and on the row go to an OnGoodsActionListener, and nothing happens
 * while no listener is set.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.business.crowd.holder.OrderDetailViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.crowdfunding.model.OrderGoodsBean;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;

import java.util.List;

public class OrderDetailGoodsAdapter extends BaseAdapter<OrderGoodsBean, OrderDetailViewHolder> {

    public OnGoodsActionListener listener;
    /**
     * Fixed per adapter and unrelated to the viewType argument of createDelegate, which is ignored.
     * The value 3 switches the time line to the activity-time format.
     */
    private final int viewType;

    public OrderDetailGoodsAdapter(List<OrderGoodsBean> list, int viewType) {
        super(list);
        this.viewType = viewType;
    }

    @Override
    public OrderDetailViewHolder createDelegate(int viewType) {
        return new OrderDetailViewHolder();
    }

    @Override
    public void bindItem(OrderDetailViewHolder holder, final OrderGoodsBean goods, final int position) {
        int width = DensityUtil.dp2px(70);

        StringBuilder builder = new StringBuilder();
        builder.append(goods.goods.thumbnail)
                .append("?x-oss-process=image/resize,w_")
                .append(width);

        ImageLoader.loadRoundedImage(context, builder.toString(), holder.goodsImage, DensityUtil.dp2px(4));
        holder.goodsName.setText(goods.goods.name);
        holder.optionName.setText(goods.option_name);

        // The amount and price strings are concatenated as received, with no number formatting.
        holder.payAmount.setText(context.getString(R.string.real_pay) + goods.amount);
        holder.price.setText("¥ " + goods.price);
        holder.quantity.setText("x " + goods.quantity);

        // is_can_refund == 1 takes priority and shows the request-refund label. Otherwise
        // refund_status picks the label: 3 refunded, 2 refunding, 1 hidden. For example,
        // is_can_refund 0 with refund_status 2 shows "refunding".
        if (goods.is_can_refund == 1) {
            holder.refundButton.setText(R.string.request_return_money);
            holder.refundButton.setVisibility(View.VISIBLE);
        } else {
            if (goods.refund_status == 3) {
                holder.refundButton.setText(R.string.already_refund);
                holder.refundButton.setVisibility(View.VISIBLE);
            } else if (goods.refund_status == 2) {
                holder.refundButton.setText(R.string.refunding);
                holder.refundButton.setVisibility(View.VISIBLE);
            } else {
                holder.refundButton.setVisibility(View.GONE);
            }
        }

        if (viewType == 3) {
            // activityTime fills the activity_time format argument. In the other branch the
            // send-goods label is followed by delivery_time formatted through
            // TimeUtils.formatDeliveryTime.
            holder.timeText.setText(context.getString(R.string.activity_time, goods.activityTime));
        } else {
            holder.timeText.setText(context.getString(R.string.send_goods_time) + TimeUtils.formatDate(goods.goods.delivery_time));
        }

        // The click goes to onRefundClick whatever label the button currently shows, so the
        // listener must check the goods' refund state itself.
        holder.refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefundClick(goods, position);
                }
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGoodsClick(goods, position);
                }
            }
        });
    }

    public void setListener(OnGoodsActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the goods and its position at bind time.
     */
    public interface OnGoodsActionListener {
        void onRefundClick(OrderGoodsBean goods, int position);

        void onGoodsClick(OrderGoodsBean goods, int position);
    }
}
