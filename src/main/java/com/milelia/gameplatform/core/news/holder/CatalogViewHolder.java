/*
 * Caches the section title and the nested article-title list of one catalog section.
 */
package com.milelia.gameplatform.core.news.holder;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

/**
 * 杂志目录的一个栏目：栏目名和其下的文章标题列表
 */
public class CatalogViewHolder extends AbstractItemDelegate {

    public TextView titleView;
    /**
     * Nested list of article titles; it shows nothing until binding code sets an adapter.
     */
    public RecyclerView recyclerView;

    @Override
    public void initView() {
        titleView = itemView.findViewById(R.id.tv_title);
        // The generic findViewById picks the type from the field, so a mismatched view type throws
        // ClassCastException here.
        recyclerView = itemView.findViewById(R.id.recyclerview);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.catalog_adapter_item;
    }
}
