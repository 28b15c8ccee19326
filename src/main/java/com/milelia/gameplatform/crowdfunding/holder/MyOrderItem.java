/*
 * Holds the views of one order-list row: getLayoutId names the my_order_item layout, and initView
 * looks up each child view by id in the inherited itemView and keeps it in a public field. The
 * fields stay null until initView has run, so code that fills in order data can read them only
 * after that step.
 */
package com.milelia.gameplatform.crowdfunding.holder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.view.SpannableTextView;

public class MyOrderItem extends AbstractItemDelegate{
    public TextView statusView;//订单状态
    /**
     * Typed as the app's SpannableTextView rather than a plain TextView, so the view with id
     * tv_leave_time must be of that class in the layout or the assignment fails.
     */
    public SpannableTextView leaveTimeView;//剩余支付时间
    public TextView nameView;//完整名字
    public TextView shortNameView;//名字缩写
    public TextView titleView;//订单标题
    public TextView refundStatusView;//退款状态
    public TextView totalNumView;//总数量
    public TextView priceView;//价格
    public ImageView thumbnailView;//缩略图
    public Button payButton;//去支付
    public LinearLayout container;

    @Override
    public void initView() {
        statusView = itemView.findViewById(R.id.tv_status);
        leaveTimeView = itemView.findViewById(R.id.tv_leave_time);
        nameView = itemView.findViewById(R.id.tv_name);
        shortNameView = itemView.findViewById(R.id.tv_short_name);
        titleView = itemView.findViewById(R.id.tv_title);
        refundStatusView = itemView.findViewById(R.id.tv_refund_status);
        totalNumView = itemView.findViewById(R.id.tv_total_num);
        priceView = itemView.findViewById(R.id.tv_price);
        thumbnailView = itemView.findViewById(R.id.iv_thumbnail);
        payButton = itemView.findViewById(R.id.btn_pay);
        container = itemView.findViewById(R.id.ll_container);
    }

    @Override
    public int getLayoutId(int viewType) {
        // viewType is ignored, so every view type gets the same layout.
        return R.layout.my_order_item;
    }
}
