/*
 * Binds after-sales refund rows. Each row gets a status label chosen from its numeric status, the
 * first ordered item's thumbnail, the order title, and the item name with its quantity. A cancel
 * button is shown only while a refund is in progress. Taps are forwarded to the listener given
 * through setListener, which is needed before any row is tapped.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.crowdfunding.holder.AfterSalesViewHolder;
import com.milelia.gameplatform.module.crowdfunding.model.AfterSalesListModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class AfterSalesListAdapter extends BaseAdapter<AfterSalesListModel.DataBean, AfterSalesViewHolder> {
    private OnAfterSalesClickListener listener;

    public AfterSalesListAdapter(List<AfterSalesListModel.DataBean> datas) {
        super(datas);
    }

    @Override
    public AfterSalesViewHolder createDelegate(int viewtype) {
        return new AfterSalesViewHolder();
    }

    @Override
    public void bindItem(AfterSalesViewHolder vh, final AfterSalesListModel.DataBean data, final int pos) {
        // Rows are recycled, so the container is made visible first to undo a hide left by an
        // earlier unknown-status binding.
        vh.llContainer.setVisibility(View.VISIBLE);
        // 10 shows refunding with the cancel button, 30 shows refunded, and 11 or 40 shows closed.
        // Any other status hides the whole row.
        if (data.status == 10) {
            vh.tvStatus.setText(R.string.refunding);
            vh.btnCancel.setVisibility(View.VISIBLE);
        } else if (data.status == 30) {
            vh.tvStatus.setText(R.string.already_refund);
            vh.btnCancel.setVisibility(View.GONE);
        } else if (data.status == 11 || data.status == 40) {
            vh.tvStatus.setText(R.string.close_refund);
            vh.btnCancel.setVisibility(View.GONE);
        } else {
            vh.llContainer.setVisibility(View.GONE);
        }
        // Only the first ordered item is shown, e.g. its name, then the quantity label, then 2.
        if (data.orderGoods != null && data.orderGoods.size() > 0) {
            ImageLoader.loadImage(context, data.orderGoods.get(0).goods.thumbnail, vh.ivIcon);
            vh.tvTitle.setText(data.order.order_title);
            String content = data.orderGoods.get(0).goods.name + context.getString(R.string.quanity_num) + data.orderGoods.get(0).quantity;
            vh.tvDetail.setText(content);
        }

        // The button reports onCancelRefundClick with the row position, while a tap on the row itself
        // reports onItemClick with only the data.
        vh.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelRefundClick(data, pos);
            }
        });

        vh.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(data);
            }
        });

    }

    public void setListener(OnAfterSalesClickListener listener) {
        this.listener = listener;
    }

    public interface OnAfterSalesClickListener {
        void onCancelRefundClick(AfterSalesListModel.DataBean data, int pos);
        void onItemClick(AfterSalesListModel.DataBean data);
    }
}
