/*
 * Binds goods rows on an order form, each with a quantity selector capped at the item's max_num.
 * Changes in the selector are reported to a NumChangeListener together with the row's position and
 * goods.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.business.crowd.holder.OrderGoodsViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.crowdfunding.model.GoodsData;
import com.milelia.gameplatform.module.crowdfunding.view.GoodNumChangeView;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter<GoodsData, OrderGoodsViewHolder> {

    private NumChangeListener listener;

    public OrderGoodsAdapter(List<GoodsData> list) {
        super(list);
    }

    @Override
    public OrderGoodsViewHolder createDelegate(int viewType) {
        return new OrderGoodsViewHolder();
    }

    @Override
    public void bindItem(OrderGoodsViewHolder holder, final GoodsData goods, final int position) {
        holder.name.setText(goods.name);
        holder.marketPrice.setText("¥" + goods.market_price);

        int width = DensityUtil.dp2px(71);

        StringBuilder builder = new StringBuilder();
        builder.append(goods.thumbnail)
                .append("?x-oss-process=image/resize,w_")
                .append(width);
        ImageLoader.loadRoundedImage(context, builder.toString(), holder.image, DensityUtil.dp2px(4));

        // The cap is set before the callback is attached, on every bind, so a recycled selector
        // takes the new item's limit.
        holder.numChangeView.setMaxNum(goods.max_num);
        // Each bind replaces the selector's callback. A reused view therefore reports changes for
        // the goods and position of its latest bind, and changes are dropped while no listener is
        // set.
        holder.numChangeView.setNumChangeInterface(new GoodNumChangeView.NumChangeListener() {
            @Override
            public void onNumChanged(int num) {
                if (listener != null) {
                    listener.onNumChanged(num, position, goods);
                }

            }
        });
    }

    public void setListener(NumChangeListener listener) {
        this.listener = listener;
    }

    public interface NumChangeListener {
        void onNumChanged(int num, int position, GoodsData goods);
    }
}
