/*
 * Binds score history rows with the remark, a signed amount and the formatted time.
 */
package com.milelia.gameplatform.module.user.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.common.view.holder.ScoreDetailViewHolder;
import com.milelia.gameplatform.module.user.model.ScoreExpData;
import com.milelia.gameplatform.support.util.time.TimeUtils;

import java.util.List;

public class ScoreDetailAdapter extends BaseAdapter<ScoreExpData, ScoreDetailViewHolder> {

    public ScoreDetailAdapter(List<ScoreExpData> list) {
        super(list);
    }

    @Override
    public void bindItem(ScoreDetailViewHolder holder, com.milelia.gameplatform.module.user.model.ScoreExpData goldItem, int position) {
        holder.remark.setText(goldItem.remark);
        // Zero and positive amounts get an explicit plus sign, so 5 shows as +5 and 0 as +0.
        // Negative values already carry their minus sign from String.valueOf.
        if (goldItem.gold_num >= 0) {
            holder.gold.setText("+" + goldItem.gold_num);
        } else {
            holder.gold.setText(String.valueOf(goldItem.gold_num));
        }
        // add_time is passed unchanged to TimeUtils.formatTime.
        holder.time.setText(TimeUtils.formatTime(goldItem.add_time));
    }

    @Override
    public ScoreDetailViewHolder createDelegate(int viewType) {
        return new ScoreDetailViewHolder();
    }


}
