/*
 * Holds the views of one project card from index_crowd_item. These are the icon, status, title,
 * the reach and person counts with their wrapping layouts, the prepay time and the outer
 * container.
 */
package com.milelia.gameplatform.crowdfunding.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class IndexCrowdViewHolder extends AbstractItemDelegate{
    public ImageView ivIcon;
    public TextView tvStatus;
    public TextView tvTitle;
    public TextView tvReachNum;
    public TextView tvPersonNum;
    public TextView tvPrepayTime;
    public RelativeLayout rlContainer;
    /**
     * llPersonNum and llReachNum wrap tvPersonNum and tvReachNum, so a whole count block can be
     * shown or hidden as one.
     */
    public LinearLayout llPersonNum;
    public LinearLayout llReachNum;

    @Override
    public void initView() {
        ivIcon = itemView.findViewById(R.id.iv_icon);
        tvStatus = itemView.findViewById(R.id.tv_status);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvReachNum = itemView.findViewById(R.id.tv_reach_num);
        tvPersonNum = itemView.findViewById(R.id.tv_person_num);
        tvPrepayTime = itemView.findViewById(R.id.tv_prepay_time);
        rlContainer = itemView.findViewById(R.id.rl_container);
        llPersonNum = itemView.findViewById(R.id.ll_person_num);
        llReachNum = itemView.findViewById(R.id.ll_reach_num);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.index_crowd_item;
    }
}
