package com.milelia.gameplatform.business.crowd.holder;

import android.view.View;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * Category tab: the name, and an indicator under the checked one; container carries the margins.
 */
public class CategoryViewHolder extends AbstractItemDelegate {
    public View container;
    public TextView tvName;
    public View indicator;

    @Override
    public void initView() {
        container = itemView.findViewById(R.id.container);
        tvName = itemView.findViewById(R.id.tv_name);
        indicator = itemView.findViewById(R.id.indicator);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.crowd_category_item;
    }
}
