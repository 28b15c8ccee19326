/*
 * Holds the choice icon, name text and clickable container of one pop-window option row.
 */
package com.milelia.gameplatform.crowdfunding.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class CrowdPopWindowViewHolder extends AbstractItemDelegate{
    public ImageView ivChoose;
    public TextView tvName;
    public View container;

    @Override
    public void initView() {
        container = itemView.findViewById(R.id.container);
        ivChoose = itemView.findViewById(R.id.iv_choose);
        tvName = itemView.findViewById(R.id.tv_name);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.crowd_pop_window_item;
    }
}
