/*
 * Caches the month label views, including the selection indicator under the text.
 */
package com.milelia.gameplatform.core.news.holder;

import android.view.View;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * 月份标签：月份文字和下方的选中指示条
 */
public class MagazineMonthViewHolder extends AbstractItemDelegate {

    public View itemLayout;
    public TextView titleView;
    /**
     * Plain View, so binding can only toggle its visibility or background to mark the selected
     * month.
     */
    public View indicatorView;

    @Override
    public void initView() {
        // ll_item is kept uncast, so it can serve as the click target of the whole tab.
        itemLayout = itemView.findViewById(R.id.ll_item);
        titleView = itemView.findViewById(R.id.tv_month);
        indicatorView = itemView.findViewById(R.id.view_indicator);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.magazine_month_adapter_item;
    }
}
