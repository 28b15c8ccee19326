/*
 * Caches the icon, name and divider views of one level prize for the binding code to fill.
 */
package com.milelia.gameplatform.common.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

/**
 * One prize of a level: icon, name and the divider after it.
 */
public class LevelPrizeViewHolder extends AbstractItemDelegate {

    public ImageView icon;
    public TextView name;
    /**
     * A plain View, so binding can change only its visibility or look, for example on the last
     * prize.
     */
    public View divider;

    @Override
    public void initView() {
        icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        name = (TextView) itemView.findViewById(R.id.tv_name);
        divider = itemView.findViewById(R.id.v_divider);
    }

    @Override
    public int getLayoutId(int viewType) {
        // viewType is ignored; every prize uses this layout.
        return R.layout.item_level_prize;
    }
}
