package com.milelia.gameplatform.module.user.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.common.view.holder.ScoreDetailViewHolder;
import com.milelia.gameplatform.module.user.model.ScoreExpData;
import com.milelia.gameplatform.support.date.util.DateUtils;

import java.util.List;

/**
 * Binds one score-change record with its remark, amount and time.
 */
public class ScoreDetailAdapter extends BaseAdapter<ScoreExpData, ScoreDetailViewHolder> {

    public ScoreDetailAdapter(List<ScoreExpData> list) {
        super(list);
    }

    @Override
    public void bindHolder(ScoreDetailViewHolder holder, com.milelia.gameplatform.module.user.model.ScoreExpData goldItem, int position) {
        holder.remark.setText(goldItem.remark);
        // Zero and positive amounts get a "+" prefix. Negative amounts already carry their own "-"
        // sign.
        if (goldItem.gold_num >= 0) {
            holder.gold.setText("+" + goldItem.gold_num);
        } else {
            holder.gold.setText(String.valueOf(goldItem.gold_num));
        }
        holder.time.setText(DateUtils.formatTime(goldItem.add_time));
    }

    @Override
    public ScoreDetailViewHolder createHolder(int viewType) {
        return new ScoreDetailViewHolder();
    }


}
