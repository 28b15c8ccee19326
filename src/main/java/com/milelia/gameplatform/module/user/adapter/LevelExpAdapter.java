/*
 * Lists experience records, one row each showing the reason, the gained amount with a plus sign,
 * and the formatted time.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.common.adapter.holder.LevelExpViewHolder;
import com.milelia.gameplatform.module.user.model.LevelExpModel.LevelExpData.DetailData;
import com.milelia.gameplatform.support.util.time.TimeUtils;

import java.util.List;

public class LevelExpAdapter extends BaseAdapter<DetailData, LevelExpViewHolder> {

    public LevelExpAdapter(List<DetailData> datas) {
        super(datas);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public LevelExpViewHolder createDelegate(int viewType) {
        return new LevelExpViewHolder();
    }

    @Override
    public void bindItem(LevelExpViewHolder holder, DetailData data, final int position) {
        holder.remark.setText(data.remark);
        // For example, exp_num 10 shows as "+10"; the plus sign is added in every case.
        holder.expNum.setText("+" + data.exp_num);
        holder.addTime.setText(TimeUtils.formatDate(data.add_time));
        // Each bind sets all three views to visible, so a recycled holder never keeps a hidden
        // state from earlier.
        holder.remark.setVisibility(View.VISIBLE);
        holder.expNum.setVisibility(View.VISIBLE);
        holder.addTime.setVisibility(View.VISIBLE);
    }
}
