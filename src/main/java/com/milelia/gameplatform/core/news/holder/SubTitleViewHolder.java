package com.milelia.gameplatform.core.news.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * Content title row of a magazine subject, with a check mark shown on the selected one.
 */
public class SubTitleViewHolder extends AbstractItemDelegate {
    public TextView titleView;
    public ImageView checkView;

    @Override
    public void initView() {
        titleView = itemView.findViewById(R.id.tv_title);
        checkView = itemView.findViewById(R.id.iv_check);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.magazine_sub_title_item;
    }
}
