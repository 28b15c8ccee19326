/*
 * Caches the cover, title, creation time and sort views of one crowdfunding row for the binding
 * code to fill.
 */
package com.milelia.gameplatform.common.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * One crowdfunding row of a user list: cover, title, creation time and the sort info.
 */
public class UserCrowdViewHolder extends AbstractItemDelegate {

    public ImageView coverImage;
    public TextView titleText;
    public TextView createdText;
    /**
     * Uncast wrapper around the sort text, so the whole sort block can be hidden through its
     * visibility.
     */
    public View sortView;
    public TextView sortText;

    @Override
    public void initView() {
        coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        createdText = (TextView) itemView.findViewById(R.id.tv_created);
        // No cast, so ll_sort may be any view type in item_user_crowd.
        sortView = itemView.findViewById(R.id.ll_sort);
        sortText = (TextView) itemView.findViewById(R.id.tv_sort);
    }

    @Override
    public int getLayoutId(int viewType) {
        // viewType is ignored; every row uses this layout.
        return R.layout.item_user_crowd;
    }
}
