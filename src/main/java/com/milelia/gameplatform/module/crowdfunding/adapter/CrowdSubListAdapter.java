/*
 * Binds crowdfunding project cards. Shared fields are filled through CrowdItemHelper.bindItem and
 * the cover is loaded at a fixed width. The item's status code then chooses which of three layouts
 * is visible: supportLayout, statusLayout or waitLayout. The status code also sets the badge text,
 * background and color.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.text.TextUtils;
import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.span.SpanBuilder;
import com.calnelor.baselib.span.SpanText;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.business.crowd.holder.CrowdItemViewHolder;
import com.milelia.gameplatform.utils.CrowdItemHelper;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdItemData;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;

import java.util.List;

public class CrowdSubListAdapter extends BaseAdapter<CrowdItemData, CrowdItemViewHolder> {

    public CrowdSubListAdapter(List<CrowdItemData> list) {
        super(list);
    }

    @Override
    public CrowdItemViewHolder createDelegate(int viewType) {
        return new CrowdItemViewHolder();
    }

    @Override
    public void bindItem(CrowdItemViewHolder holder, CrowdItemData itemData, int position) {
        // Shared card content is bound first, and the switch below sets only the parts that depend
        // on status.
        CrowdItemHelper.bindItem(holder.itemLayout, itemData, false);
        // The same pixel width is used for the resize query, so the requested cover matches the
        // width DensityUtil.dp2px(100) returns.
        int picWidth = DensityUtil.dp2px(100);

        StringBuilder builder = new StringBuilder();
        builder.append(itemData.list_cover)
                .append("?x-oss-process=image/resize,w_")
                .append(picWidth);
        ImageLoader.loadRoundedImage(context, builder.toString(), holder.coverImage, DensityUtil.dp2px(5));

        switch (itemData.status) {
            // 10: crowdfunding in progress, 20: crowdfunding succeeded
            case 10:
            case 20:
                holder.supportLayout.setVisibility(View.VISIBLE);
                holder.statusLayout.setVisibility(View.GONE);
                holder.waitLayout.setVisibility(View.GONE);

                // reach_amount goes through DensityUtil.divide with 100.00, and formatAmount then
                // produces the displayed amount.
                double value = AppUtils.divideExact(itemData.reach_amount, 100.00);

                holder.amountText.setText(AppUtils.formatDecimal(value));
                // The "%s" in the person_num string is replaced literally rather than through
                // String.format. For support_number 25, "%s" becomes "25".
                holder.personNumText.setText(context.getString(R.string.person_num).replace("%s", String.valueOf(itemData.support_number)));

                // Only status 10 shows a countdown. If formatCountdown returns an empty string,
                // leaveLayout is hidden.
                if (itemData.status == 10) {
                    String result = TimeUtils.formatCountdown(itemData.over_time, true);
                    if (!TextUtils.isEmpty(result)) {
                        holder.leaveTimeText.setText(context.getString(R.string.leave_time).replace("%s", result));

                        // The countdown part of the sentence is recolored red by a span built from
                        // the same result string.
                        SpanText span = new SpanText(result);
                        span.setColor(context.getResources().getColor(R.color.red_color_6));
                        SpanBuilder.with(holder.leaveTimeText)
                                .add(span)
                                .apply();
                        holder.leaveLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.leaveLayout.setVisibility(View.GONE);
                    }
                    holder.statusText.setBackgroundResource(R.drawable.crowd_small_blue);
                    holder.statusText.setText(R.string.crowding);
                } else {
                    // Status 20 hides the countdown row, so a row recycled from a status-10 item
                    // does not keep its countdown.
                    holder.leaveLayout.setVisibility(View.GONE);
                    holder.statusText.setBackgroundResource(R.drawable.crowd_small_green);
                    holder.statusText.setText(R.string.crowd_success);
                }
                holder.statusText.setTextColor(context.getResources().getColor(R.color.white));

                break;
            // 30: pre-crowdfunding failed, 40: pre-crowdfunding cancelled
            case 30:
            case 40:
                holder.supportLayout.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.waitLayout.setVisibility(View.GONE);

                if (itemData.status == 30) {
                    holder.statusText.setText(R.string.pre_crowd_failed);
                    // Status 30 formats over_time with formatDate. Status 40 below shows
                    // updated_at exactly as received, followed by the cancel text.
                    holder.timeText.setText(String.format("%s%s", TimeUtils.formatDate(itemData.over_time), context.getString(R.string.end_pre_crowd)));
                } else {
                    holder.statusText.setText(R.string.pre_crowd_cancel);
                    holder.timeText.setText(String.format("%s%s", itemData.updated_at, context.getString(R.string.cancel_crowd)));
                }
                // The order count is blanked for both ended states because this layout is shared
                // with status 17, which fills it.
                holder.orderNumText.setText("");

                holder.statusText.setBackgroundResource(R.drawable.ic_crowd_cancel);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.white));
                break;
            // waiting to start
            case 15:
                holder.statusText.setBackgroundResource(R.drawable.crowd_small_nobegin);
                holder.statusText.setText(R.string.wait_start);
                // This badge is the only one that uses main_color for its text instead of white.
                holder.statusText.setTextColor(context.getResources().getColor(R.color.main_color));

                holder.supportLayout.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.GONE);
                holder.waitLayout.setVisibility(View.VISIBLE);
                break;
            // pre-crowdfunding
            case 17:
                holder.supportLayout.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.waitLayout.setVisibility(View.GONE);

                // Status 17 reuses statusLayout: the formatted start_time followed by the list
                // text, and the reservation count inserted into the order_num string.
                holder.timeText.setText(String.format("%s%s", TimeUtils.formatDate(itemData.start_time), context.getString(R.string.crowd_list)));
                holder.orderNumText.setText(context.getString(R.string.order_num).replace("%s", itemData.reservation_num));
                holder.statusText.setBackgroundResource(R.drawable.crowd_small_red);
                holder.statusText.setText(R.string.pre_crowd);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.white));

                break;
        }


    }

}
