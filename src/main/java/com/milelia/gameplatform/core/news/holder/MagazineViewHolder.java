/*
 * Caches the title, date and cover views of one magazine carousel page for the binding code to
 * fill.
 */
package com.milelia.gameplatform.core.news.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * 杂志轮播的一页：期刊名、日期与总期数、封面
 */
public class MagazineViewHolder extends AbstractItemDelegate {

    public TextView titleView;
    /**
     * One text view carries both the date and the total issue count.
     */
    public TextView dateView;
    public ImageView coverView;

    @Override
    public void initView() {
        titleView = itemView.findViewById(R.id.tv_title);
        dateView = itemView.findViewById(R.id.tv_date);
        // The generic findViewById infers ImageView from the field, so another view type throws
        // ClassCastException here.
        coverView = itemView.findViewById(R.id.iv_cover);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.magazine_adapter_item;
    }
}
