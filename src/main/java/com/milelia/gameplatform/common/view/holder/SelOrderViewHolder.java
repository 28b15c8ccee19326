/*
 * Caches the thumbnail, title, order number and check mark of one pickable order for the binding
 * code.
 */
package com.milelia.gameplatform.common.view.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

/**
 * One order to pick for a work order: thumbnail, title, number and check mark.
 */
public class SelOrderViewHolder extends AbstractItemDelegate {

    public ImageView thumbnail;
    public TextView title;
    /**
     * Order number text; pass it as a string, since setText with an int is read as a resource id.
     */
    public TextView orderNo;
    public ImageView checkIcon;

    @Override
    public void initView() {
        thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        orderNo = (TextView) itemView.findViewById(R.id.tv_order_no);
        // The check mark is a separate image, so selection can be toggled without touching the
        // thumbnail.
        checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
    }

    @Override
    public int getLayoutId(int viewType) {
        // viewType is ignored; every order uses this layout.
        return R.layout.item_sel_order;
    }
}
