package com.milelia.gameplatform.core.news.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * Index entry tile: a cover image in a container whose width the adapter sets, and a name under it.
 */
public class IndexViewHolder extends AbstractItemDelegate {
    public View imageContainer;
    public ImageView coverView;
    public TextView titleView;

    @Override
    public void initView() {
        imageContainer = itemView.findViewById(R.id.ll_image_container);
        coverView = itemView.findViewById(R.id.iv_cover);
        titleView = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.news_index_item;
    }
}
