/*
 * Binds selectable order rows with the title, the order number, a check icon that mirrors isCheck
 * and a rounded thumbnail taken from the order's goods.
 */
package com.milelia.gameplatform.module.user.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.common.view.holder.SelOrderViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.user.model.SelOrderModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class SelOrderAdapter extends BaseAdapter<SelOrderModel.SelOrderData, SelOrderViewHolder> {

    public SelOrderAdapter(List<SelOrderModel.SelOrderData> list) {
        super(list);
    }


    @Override
    public void bindItem(SelOrderViewHolder holder, SelOrderModel.SelOrderData order, int position) {
        holder.title.setText(order.order_title);
        holder.orderNo.setText(order.order_no);

        // Reuses the medal check drawables. Both branches set an image, so recycled rows never
        // keep a stale check state.
        if (order.isCheck) {
            holder.checkIcon.setImageResource(R.drawable.medal_checked);
        } else {
            holder.checkIcon.setImageResource(R.drawable.medal_unchecked);
        }

        // Only the first goods item supplies the thumbnail. Without goods, the thumbnail is
        // cleared.
        if (order.order_goods != null && order.order_goods.size() > 0) {
            // The null and size checks guard get(0). The thumbnail URL asks for a width of 73 dp
            // in pixels, and the image is drawn with 5 dp rounded corners.
            ImageLoader.loadRoundedImage(context, order.order_goods.get(0).goods.thumbnail + "?x-oss-process=image/resize,w_"
                    + DensityUtil.dp2px(73), holder.thumbnail, DensityUtil.dp2px(5));
        } else {
            holder.thumbnail.setImageDrawable(null);
        }
    }

    @Override
    public SelOrderViewHolder createDelegate(int viewType) {
        return new SelOrderViewHolder();
    }


}
