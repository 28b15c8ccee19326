/*
 * Binds category rows. A checked category is drawn with a larger font and a visible indicator, and
 * the first and last rows get their own container margins.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.business.crowd.holder.CategoryViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.crowdfunding.model.CategroyData;

import java.util.List;

public class CateGoryAdapter extends BaseAdapter<CategroyData, CategoryViewHolder> {
    private boolean marginsSaved;
    private int defaultLeftMargin;
    private int defaultRightMargin;
    public CateGoryAdapter(List<CategroyData> list) {
        super(list);
    }

    @Override
    public CategoryViewHolder createDelegate(int viewType) {
        return new CategoryViewHolder();
    }

    @Override
    public void bindItem(CategoryViewHolder holder, CategroyData categroyData, int position) {
        holder.tvName.setText(categroyData.name);
        // Checked rows use 18 for the text size and show the indicator. Unchecked rows use 15 and
        // hide it, so every bind sets both values.
        if (categroyData.ischeck) {
            holder.tvName.setTextSize(18);
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.tvName.setTextSize(15);
            holder.indicator.setVisibility(View.GONE);
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.container.getLayoutParams();
        if (!marginsSaved) {
            defaultLeftMargin = lp.leftMargin;
            defaultRightMargin = lp.rightMargin;
            marginsSaved = true;
        }
        lp.leftMargin = defaultLeftMargin;
        lp.rightMargin = defaultRightMargin;
        holder.container.setLayoutParams(lp);
        // The checks are exclusive. In a single-item list, position 0 is also the last item, yet
        // only the left margin of dp(9) is applied.
        if (position == 0) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.container.getLayoutParams();
            mlp.leftMargin = DensityUtil.dp2px(9);
            holder.container.setLayoutParams(mlp);
        } else if (position == getItemCount() - 1) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.container.getLayoutParams();
            mlp.rightMargin = DensityUtil.dp2px(0);
            holder.container.setLayoutParams(mlp);
        }
    }
}
