/*
 * Holds the views of one achievement-type row. initView looks them up once in the inflated item,
 * so binding code can fill the public fields without repeated findViewById calls.
 */
package com.milelia.gameplatform.common.adapter.holder;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

/**
 * Row of one achievement type: its name, remark and a grid of its medals.
 */
public class AchievementTypeViewHolder extends AbstractItemDelegate {

    public TextView title;
    public TextView remark;
    /**
     * Nested medal list; a RecyclerView shows nothing until binding code gives it an adapter.
     */
    public RecyclerView recyclerView;

    @Override
    public void initView() {
        title = (TextView) itemView.findViewById(R.id.tv_title);
        remark = (TextView) itemView.findViewById(R.id.tv_remark);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_medal);
    }

    @Override
    public int getLayoutId(int viewType) {
        // viewType is ignored, so every row of this holder uses the same layout.
        return R.layout.item_achievement_type;
    }
}
