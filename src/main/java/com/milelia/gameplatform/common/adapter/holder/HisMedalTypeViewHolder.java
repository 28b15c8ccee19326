package com.milelia.gameplatform.common.adapter.holder;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

/**
 * Row of one medal type of another user: title and a grid of medals.
 */
public class HisMedalTypeViewHolder extends AbstractItemDelegate {

    public TextView title;
    public RecyclerView recyclerView;

    @Override
    public void initView() {
        title = (TextView) itemView.findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_medal);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_his_medal_type;
    }
}
