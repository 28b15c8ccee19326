/*
 * Caches the title text and divider line of one dialog title choice.
 */
package com.milelia.gameplatform.core.news.holder;

import android.view.View;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * One title of a title-choosing dialog, with a divider line under it.
 */
public class TitleDialogViewHolder extends AbstractItemDelegate {
    public TextView titleView;
    /**
     * A plain View, so binding can hide it, for example under the last title.
     */
    public View dividerView;

    @Override
    public void initView() {
        titleView = itemView.findViewById(R.id.tv_title);
        dividerView = itemView.findViewById(R.id.divider);
    }

    @Override
    public int getLayoutId(int viewType) {
        // viewType is ignored; every title uses this layout.
        return R.layout.title_dialog_item;
    }
}
