/*
 * Binds crowdfunding project cards on the index list: a cover image sized to half the screen, the
 * title, and a status badge plus detail lines picked by the item's numeric status. Status 30 hides
 * the card's container, and any status not handled leaves the badge and detail views as the holder
 * last had them.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.AppConfig;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.crowdfunding.holder.IndexCrowdViewHolder;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdItemData;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.List;

public class IndexCrowdListAdapter extends BaseAdapter<CrowdItemData, IndexCrowdViewHolder> {

    public IndexCrowdListAdapter(List<CrowdItemData> dataList) {
        super(dataList);
    }

    @Override
    public IndexCrowdViewHolder createDelegate(int viewType) {
        return new IndexCrowdViewHolder();
    }

    @Override
    public void bindItem(IndexCrowdViewHolder hodler, CrowdItemData item, int position) {
        // Cover width is half the screen minus 40 dp and is sent as a resize query; corners use a
        // radius of dp2px(5).
        int width = AppConfig.screenWidth / 2 - AppUtils.dp2px(40.0F);

        String url = item.cover + "?x-oss-process=image/resize,w_" + width;

        ImageLoader.loadRoundedImageWithCorners(context, url, hodler.ivIcon, AppUtils.dp2px(5.0F), true, true, false, false);

        hodler.tvTitle.setText(item.title);
        // Reset to visible on every bind, because status 30 hides it and holders are recycled.
        hodler.rlContainer.setVisibility(View.VISIBLE);
        switch (item.status) {
            case 10:
            // Statuses 10 and 20 share the amount and supporter lines and differ only in the badge
            // drawable and text.
            case 20:

                hodler.tvPrepayTime.setVisibility(View.GONE);
                hodler.llReachNum.setVisibility(View.VISIBLE);
                hodler.llPersonNum.setVisibility(View.VISIBLE);

                double amount = AppUtils.divideExact(item.reach_amount, 100.0);
                String reachNum = AppUtils.formatDecimal(amount);
                hodler.tvReachNum.setText(reachNum);
                hodler.tvPersonNum.setText(context.getString(R.string.person_num).replace("%s", String.valueOf(item.support_number)));

                if (item.status == 10) {
                    hodler.tvStatus.setBackgroundResource(R.drawable.index_crowd_blue);
                    hodler.tvStatus.setText(R.string.crowding);
                } else {
                    hodler.tvStatus.setBackgroundResource(R.drawable.index_crowd_green);
                    hodler.tvStatus.setText(R.string.crowd_success);
                }
                hodler.tvStatus.setTextColor(context.getResources().getColor(R.color.white));

                break;
            case 15:
                // Status 15 hides the pre-pay, amount and supporter lines, leaving only the badge
                // with its own text color.
                hodler.tvStatus.setBackgroundResource(R.drawable.ic_crowd_nobegin);
                hodler.tvStatus.setText(R.string.wait_start);
                hodler.tvStatus.setTextColor(context.getResources().getColor(R.color.wait_start_color));
                hodler.tvPrepayTime.setVisibility(View.GONE);
                hodler.llReachNum.setVisibility(View.GONE);
                hodler.llPersonNum.setVisibility(View.GONE);

                break;
            case 17:
                hodler.tvPrepayTime.setVisibility(View.VISIBLE);

                hodler.llReachNum.setVisibility(View.GONE);
                hodler.llPersonNum.setVisibility(View.GONE);
                // The pre-pay line is the formatted start_time directly followed by the
                // index_start_pay text, with no separator.
                hodler.tvPrepayTime.setText(String.format("%s%s", TimeUtils.formatDateTime(item.start_time), context.getString(R.string.index_start_pay)));
                hodler.tvStatus.setBackgroundResource(R.drawable.index_crowd_red);
                hodler.tvStatus.setText(R.string.pre_crowd);
                hodler.tvStatus.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 30:
                hodler.rlContainer.setVisibility(View.GONE);
                break;
            // Other statuses fall through without changes; rlContainer stays visible from the
            // reset above.
            default:
                break;

        }
    }
}
