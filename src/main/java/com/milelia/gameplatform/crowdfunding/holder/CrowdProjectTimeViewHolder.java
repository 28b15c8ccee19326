/*
 * Extends the goods option row with countdown hour, minute and second texts, an end label, a start
 * time and their containers. It inflates crowd_project_good_item_time instead of the base layout.
 */
package com.milelia.gameplatform.crowdfunding.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.milelia.gameplatform.R;

public class CrowdProjectTimeViewHolder extends CrowdProjectGoodViewHolder {
    public TextView tvHour;
    public TextView tvMinute;
    public TextView tvSecond;
    public TextView tvGoodsEnd;
    public TextView tvStartTime;
    public LinearLayout llDeadLine;
    public LinearLayout llStartLayout;
    public ConstraintLayout clLayout;
    @Override
    public void initView() {
        super.initView();
        tvHour = itemView.findViewById(R.id.tv_hour);
        tvMinute = itemView.findViewById(R.id.tv_minute);
        tvSecond = itemView.findViewById(R.id.tv_second);
        tvGoodsEnd = itemView.findViewById(R.id.tv_goods_end);
        tvStartTime = itemView.findViewById(R.id.tv_start_time);
        clLayout = itemView.findViewById(R.id.cl_layout);
        llDeadLine = itemView.findViewById(R.id.ll_dead_line);
        llStartLayout = itemView.findViewById(R.id.ll_start_layout);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.crowd_project_good_item_time;
    }
}
