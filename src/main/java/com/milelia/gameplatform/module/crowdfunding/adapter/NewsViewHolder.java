/*
 * Holds the views of one related-news row, inflated from crowd_related_news_item for every view
 * type. initView looks up the cover, title and tag by id once so the adapter can fill them through
 * the public fields.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * Related news row of a project: cover, title and a tag.
 */
public class NewsViewHolder extends AbstractItemDelegate {
    public ImageView coverImage;
    public TextView titleText;
    public View tagView;

    @Override
    public void initView() {
        coverImage = itemView.findViewById(R.id.iv_cover);
        titleText = itemView.findViewById(R.id.tv_title);
        tagView = itemView.findViewById(R.id.tv_tag);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.crowd_related_news_item;
    }
}
