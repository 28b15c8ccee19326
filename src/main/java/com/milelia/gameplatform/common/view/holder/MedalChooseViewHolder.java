/*
 * Caches the medal icon and its check mark for one choosable medal.
 */
package com.milelia.gameplatform.common.view.holder;

import android.widget.ImageView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

/**
 * One medal to wear: icon and its check mark.
 */
public class MedalChooseViewHolder extends AbstractItemDelegate {

    public ImageView icon;
    /**
     * Separate from the icon, so the mark can be shown or hidden without reloading the medal
     * picture.
     */
    public ImageView checkIcon;

    @Override
    public void initView() {
        icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
    }

    @Override
    public int getLayoutId(int viewType) {
        // viewType is ignored; every medal uses this layout.
        return R.layout.item_medal_choose;
    }
}
