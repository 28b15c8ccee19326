/*
 * Binds crowdfunding project cards: a resized rounded cover, the title, and a status badge with
 * one of two detail panels chosen from the numeric status. Statuses 10 and 20 show funding
 * progress, 17 shows a pre-order start time and reservation count, and 15 shows a waiting badge
 * with no panel. Ended statuses 30 and 40 hide the card in the normal list, but in preCrowdMode
 * they show it as a failed or cancelled pre-crowd card.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.AppConfig;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.crowdfunding.holder.CrowdListViewHolder;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdItemData;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.List;

public class CrowdListAdapter extends BaseAdapter<CrowdItemData, CrowdListViewHolder> {
    /**
     * Read only while binding, so a change affects rows only when they are next bound.
     */
    private boolean preCrowdMode =  false;

    public CrowdListAdapter(List<CrowdItemData> datas) {
        super(datas);
    }

    @Override
    public CrowdListViewHolder createDelegate(int i) {
        return new CrowdListViewHolder();
    }

    @Override
    public void bindItem(CrowdListViewHolder holder, CrowdItemData data, int pos) {
        // Only the first card of the normal list sits flush at the top. Every other card, and
        // every card in pre-crowd mode, gets a 10dp top margin.
        if (pos == 0 && !preCrowdMode) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.rlTopContainer.getLayoutParams();
            layoutParams.topMargin = 0;
            holder.rlTopContainer.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.rlTopContainer.getLayoutParams();
            layoutParams.topMargin = AppUtils.dp2px(10);
            holder.rlTopContainer.setLayoutParams(layoutParams);
        }
        int width = AppConfig.screenWidth - AppUtils.dp2px(30);
        // Requests a copy of the cover resized to the card width. For example, a 1080px screen at
        // density 3 gives 1080 - 90 = 990 and the suffix w_990.
        String url = data.cover + "?x-oss-process=image/resize,w_" + width;
        ImageLoader.loadRoundedImage(context, url, holder.ivIcon, AppUtils.dp2px(10));
        holder.tvDesc.setText(data.title);
        // Reset first, so a card hidden by an earlier ended-status binding reappears when
        // recycled.
        holder.llContainer.setVisibility(View.VISIBLE);
        if (data.status == 10 || data.status == 20) {
            holder.rlPaying.setVisibility(View.VISIBLE);
            holder.rlPrepay.setVisibility(View.GONE);
            // reach_amount is divided by 100 before formatting, e.g. 123450 becomes 1234.5.
            double reachMoney = AppUtils.divideExact(data.reach_amount, 100.0);
            holder.tvReachNum.setText(AppUtils.formatDecimal(reachMoney));
            holder.tvPersonNum.setText(context.getString(R.string.person_num).replace("%s", String.valueOf(data.support_number)));
            if (data.status == 10) {
                String time = TimeUtils.formatCountdown(data.over_time);
                // An empty countdown hides the leave-time row.
                if (!TextUtils.isEmpty(time)) {
                    String msg = context.getString(R.string.leave_time).replace("%s", time);
                    holder.tvLeaveTime.setHighlightText(msg, time, context.getResources().getColor(R.color.crowd_deep_red));
                    holder.llLeaveTime.setVisibility(View.VISIBLE);
                } else {
                    holder.llLeaveTime.setVisibility(View.GONE);
                }
                holder.tvStatus.setBackgroundResource(R.drawable.ic_crowd_blue);
                holder.tvStatus.setText(R.string.crowding);
            } else {
                holder.llLeaveTime.setVisibility(View.GONE);
                holder.tvStatus.setBackgroundResource(R.drawable.ic_crowd_green);
                holder.tvStatus.setText(R.string.crowd_success);
            }
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.white));
        } else if (data.status == 17) {
            holder.rlPaying.setVisibility(View.GONE);
            holder.rlPrepay.setVisibility(View.VISIBLE);
            // The formatted start time is followed directly by the start-pay label.
            String msg = String.format("%s%s", TimeUtils.formatTime(data.start_time), context.getString(R.string.start_pay));
            holder.tvPrepayTime.setText(msg);
            // Fills the "%s" placeholder with the reservation count exactly as given.
            msg = context.getString(R.string.order_num).replace("%s", data.reservation_num);
            holder.tvOrderNum.setText(msg);
            holder.tvStatus.setBackgroundResource(R.drawable.ic_crowd_red);
            holder.tvStatus.setText(R.string.pre_crowd);
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.white));
        } else if (data.status == 15) {
            holder.tvStatus.setBackgroundResource(R.drawable.ic_crowd_nobegin);
            holder.tvStatus.setText(R.string.wait_start);
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.wait_start_color));
            holder.rlPaying.setVisibility(View.GONE);
            holder.rlPrepay.setVisibility(View.GONE);
        } else if (data.status == 30 || data.status == 40) {
            // In the normal list, ended projects are hidden entirely; pre-crowd mode shows them on
            // the prepay panel instead.
            if (!preCrowdMode) {
                holder.llContainer.setVisibility(View.GONE);
            } else {
                holder.rlPaying.setVisibility(View.GONE);
                holder.rlPrepay.setVisibility(View.VISIBLE);
                String msg = "";
                if (data.status == 30) {
                    holder.tvStatus.setText(R.string.pre_crowd_failed);
                    msg = String.format("%s%s", TimeUtils.formatTime(data.over_time), context.getString(R.string.end_pre_crowd));
                } else {
                    holder.tvStatus.setText(R.string.pre_crowd_cancel);
                    // Cancelled cards use updated_at as it is, without passing it through
                    // TimeUtils.
                    msg = String.format("%s%s", data.updated_at, context.getString(R.string.cancel_crowd));
                }
                holder.tvPrepayTime.setText(msg);
                // Cleared so a recycled card does not keep an earlier reservation count.
                holder.tvOrderNum.setText("");
                holder.tvStatus.setBackgroundResource(R.drawable.ic_crowd_cancel);
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
    }

    public void setPreCrowdMode(boolean b) {
        preCrowdMode = b;
    }
}
