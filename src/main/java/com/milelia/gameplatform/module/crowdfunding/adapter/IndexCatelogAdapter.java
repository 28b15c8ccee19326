/*
 * Binds category tabs. The checked category gets a visible indicator and text size 18, and the
 * others hide it and use 15, so every bind resets both values.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.business.crowd.holder.IndexCategoryViewHolder;
import com.milelia.gameplatform.module.crowdfunding.model.CategroyData;

import java.util.List;

public class IndexCatelogAdapter extends BaseAdapter<CategroyData, IndexCategoryViewHolder> {
    public IndexCatelogAdapter(List<CategroyData> list) {
        super(list);
    }

    @Override
    public IndexCategoryViewHolder createDelegate(int viewType) {
        return new IndexCategoryViewHolder();
    }

    @Override
    public void bindItem(IndexCategoryViewHolder holder, CategroyData data, int position) {
        holder.tvName.setText(data.name);
        if (data.ischeck) {
            holder.indicator.setVisibility(View.VISIBLE);
            holder.tvName.setTextSize(18);
        } else {
            holder.indicator.setVisibility(View.GONE);
            holder.tvName.setTextSize(15);
        }
    }
}
