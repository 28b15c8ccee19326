/*
 * Holds the icon and remark views of one medal, found once in initView for the binding code to
 * fill.
 */
package com.milelia.gameplatform.common.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

/**
 * One medal of another user: icon and remark.
 */
public class HisMedalItemViewHolder extends AbstractItemDelegate {

    public ImageView image;
    public TextView remark;

    @Override
    public void initView() {
        // findViewById returns null for an id absent from the layout, so a mismatch surfaces later
        // as a NullPointerException during binding.
        image = (ImageView) itemView.findViewById(R.id.iv_medal);
        remark = (TextView) itemView.findViewById(R.id.tv_remark);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_his_medal;
    }
}
