/*
 * Shows one thumbnail per ordered item. The thumbnail URL gets an image-resize query using the
 * pixel width from DensityUtil.dp2px(70), so the image is requested at the size it is drawn, and it
 * is passed to ImageLoader with dp(4) as the extra argument.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.business.crowd.holder.OrderImgViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.crowdfunding.model.OrderGoodsBean;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class MyOrderImgAdapter extends BaseAdapter<OrderGoodsBean, OrderImgViewHolder> {

    public MyOrderImgAdapter(List<OrderGoodsBean> list) {
        super(list);
    }

    @Override
    public OrderImgViewHolder createDelegate(int viewType) {
        return new OrderImgViewHolder();
    }

    @Override
    public void bindItem(OrderImgViewHolder holder, OrderGoodsBean goodsData, int position) {

        int width = DensityUtil.dp2px(70);

        StringBuilder builder = new StringBuilder();
        builder.append(goodsData.goods.thumbnail)
                .append("?x-oss-process=image/resize,w_")
                .append(width);

        ImageLoader.loadRoundedImage(context, builder.toString(), holder.image, DensityUtil.dp2px(4));
    }
}
