/*
 * Binds goods rows on a refund screen. Every row shows the same title, given once at construction,
 * together with the item's option name and a thumbnail requested at the pixel width
 * DensityUtil.dp2px(70).
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.business.crowd.holder.RefundGoodsViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.crowdfunding.model.OrderGoodsBean;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class RefundGoodsAdapter extends BaseAdapter<OrderGoodsBean, RefundGoodsViewHolder> {

    /**
     * Shared by every row; it cannot change after construction because no setter exists.
     */
    private String title;


    public RefundGoodsAdapter(List<OrderGoodsBean> list, String title) {
        super(list);
        this.title = title;
    }

    @Override
    public RefundGoodsViewHolder createDelegate(int viewType) {
        return new RefundGoodsViewHolder();
    }

    @Override
    public void bindItem(RefundGoodsViewHolder holder, OrderGoodsBean goods, int position) {
        holder.titleText.setText(title);
        holder.optionText.setText(goods.option_name);

        int width = DensityUtil.dp2px(70);

        StringBuilder builder = new StringBuilder();
        builder.append(goods.goods.thumbnail)
                .append("?x-oss-process=image/resize,w_")
                .append(width);

        ImageLoader.loadRoundedImage(context, builder.toString(), holder.image, DensityUtil.dp2px(4));
    }
}
