package com.milelia.gameplatform.business.crowd.holder;

import android.view.View;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * Category tab of the home page: the name, and an indicator under the checked one.
 */
public class IndexCategoryViewHolder extends AbstractItemDelegate {
    public TextView tvName;
    public View indicator;

    @Override
    public void initView() {
        tvName = itemView.findViewById(R.id.tv_name);
        indicator = itemView.findViewById(R.id.indicator);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.index_category_item;
    }
}
