/*
 * Caches the date, title, description and cover of one featured-activity card for the binding code
 * to fill.
 */
package com.milelia.gameplatform.core.news.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * 精选活动卡片：日期、标题、描述、封面
 */
public class SelectActiveViewHolder extends AbstractItemDelegate {

    public TextView dateView;
    public TextView titleView;
    public TextView describeView;
    /**
     * The cover is filled by image loading in the binding code; this holder only keeps the
     * reference.
     */
    public ImageView coverView;

    @Override
    public void initView() {
        dateView = itemView.findViewById(R.id.tv_date);
        titleView = itemView.findViewById(R.id.tv_title);
        describeView = itemView.findViewById(R.id.tv_describe);
        // A view of another type under iv_cover throws ClassCastException at this assignment.
        coverView = itemView.findViewById(R.id.iv_cover);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.select_active_adapter_item;
    }
}
