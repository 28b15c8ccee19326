/*
 * Caches the icon and name views of one grid medal. It shares its simple name with the holder in
 * common.adapter.holder, so imports must pick the right package.
 */
package com.milelia.gameplatform.common.view.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

/**
 * One medal in the achievement grid: icon and name.
 */
public class HisMedalItemViewHolder extends AbstractItemDelegate {

    public ImageView icon;
    public TextView name;

    @Override
    public void initView() {
        // Ids differ from the other HisMedalItemViewHolder, which uses iv_medal and tv_remark.
        icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        name = (TextView) itemView.findViewById(R.id.tv_name);
    }

    @Override
    public int getLayoutId(int viewType) {
        // viewType is ignored; every medal uses item_medal.
        return R.layout.item_medal;
    }
}
