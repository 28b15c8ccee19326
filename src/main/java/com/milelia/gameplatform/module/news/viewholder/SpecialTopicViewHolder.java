/*
 * Holds one topic row. initView finds its title, description and cover once, and exposes them as
 * public fields for the adapter. Every view type inflates special_topic_list_item.
 */
package com.milelia.gameplatform.module.news.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * 专题列表的一行：标题、描述、封面
 */
public class SpecialTopicViewHolder extends AbstractItemDelegate {

    public TextView tvTitle;
    public TextView tvDesc;
    public ImageView ivCover;

    @Override
    public void initView() {
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDesc = itemView.findViewById(R.id.tv_desc);
        ivCover = itemView.findViewById(R.id.iv_cover);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.special_topic_list_item;
    }
}
