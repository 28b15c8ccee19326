/*
 * Exposes a single LinearLayout from rank_loop_item, so adapter code works with the row only
 * through that container.
 */
package com.milelia.gameplatform.adapter.item;

import android.widget.LinearLayout;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class RankLoopHolder extends AbstractItemDelegate {
    public LinearLayout container;

    @Override
    public void initView() {
        container = itemView.findViewById(R.id.ll_container);
    }

    @Override
    public int getLayoutId(int viewType) {
        // viewType is ignored here.
        return R.layout.rank_loop_item;
    }
}
