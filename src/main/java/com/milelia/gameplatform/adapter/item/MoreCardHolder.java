/*
 * Binds a card row's picture and its container.
 */
package com.milelia.gameplatform.adapter.item;

import android.view.View;
import android.widget.ImageView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class MoreCardHolder extends AbstractItemDelegate {
    public ImageView pic;
    /**
     * The container is kept as a plain View, so only View methods are available on it without a
     * cast.
     */
    public View container;

    @Override
    public void initView() {
        pic = itemView.findViewById(R.id.iv_pic);
        container = itemView.findViewById(R.id.rl_container);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.more_card_adapter_item;
    }
}
