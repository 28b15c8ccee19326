/*
 * Holds the views of one project row from crowd_list_item. These are the icon, status, description
 * and the reach, person and order counts. The row also has paying and prepay sections and the
 * containers that hold them.
 */
package com.milelia.gameplatform.crowdfunding.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.view.SpannableTextView;

public class CrowdListViewHolder extends AbstractItemDelegate{
    public ImageView ivIcon;
    public TextView tvStatus;
    public TextView tvDesc;
    public TextView tvReachNum;
    public TextView tvPersonNum;
    /**
     * Declared as SpannableTextView, so the tv_leave_time view in the layout must be that type or
     * the assignment in initView throws ClassCastException.
     */
    public SpannableTextView tvLeaveTime;
    public TextView tvOrderNum;
    public LinearLayout llContainer;
    public RelativeLayout rlPaying;
    public RelativeLayout rlPrepay;
    public RelativeLayout rlTopContainer;
    public TextView tvPrepayTime;
    public LinearLayout llLeaveTime;

    @Override
    public void initView() {
        ivIcon = itemView.findViewById(R.id.iv_icon);
        tvStatus = itemView.findViewById(R.id.tv_status);
        tvDesc = itemView.findViewById(R.id.tv_desc);
        tvReachNum = itemView.findViewById(R.id.tv_reach_num);
        tvPersonNum = itemView.findViewById(R.id.tv_person_num);
        tvLeaveTime = itemView.findViewById(R.id.tv_leave_time);
        tvOrderNum = itemView.findViewById(R.id.tv_order_num);
        rlPaying = itemView.findViewById(R.id.rl_paying);
        rlPrepay = itemView.findViewById(R.id.rl_prepay);
        tvPrepayTime = itemView.findViewById(R.id.tv_prepay_time);
        llContainer = itemView.findViewById(R.id.ll_container);
        llLeaveTime = itemView.findViewById(R.id.ll_leave_time);
        rlTopContainer = itemView.findViewById(R.id.rl_top_container);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.crowd_list_item;
    }
}
