/*
 * Shows the user's coupons. A type of 1 is a fixed-amount coupon with a minimum-spend note, and
 * any other type is a discount coupon. A status of 1 marks a usable coupon in red with a quick-use
 * button, and any other status grays the coupon and marks it overdue. The rule text folds out per
 * coupon: the expanded flag lives on the data item, and toggleRuleExpanded flips it and hands the
 * item back through setItem, so the next bind redraws the arrow and the rule.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.viewholder.CouponViewHolder;
import com.milelia.gameplatform.module.crowdfunding.model.NewbieCouponData;
import com.milelia.gameplatform.support.util.time.TimeUtils;

import java.util.List;

public class MyCouponsListAdapter extends BaseAdapter<NewbieCouponData, CouponViewHolder> {

    public MyCouponsListAdapter(List<NewbieCouponData> dataSet) {
        super(dataSet);
    }

    @Override
    public CouponViewHolder createDelegate(int viewType) {
        return new CouponViewHolder();
    }

    @Override
    public void bindItem(CouponViewHolder holder, NewbieCouponData item, int position) {
        holder.name.setText(item.name);
        // The start and over times are formatted separately and joined with a hyphen.
        holder.time.setText(TimeUtils.formatDate(item.start_time) + "-" + TimeUtils.formatDate(item.over_time));
        if (item.type == 1) {
            holder.count.setText(item.amount);
            holder.method.setText(R.string.yuan);
            holder.description.setVisibility(View.VISIBLE);
            // The placeholder is filled by plain text replacement, so every %s in the string
            // becomes the reach amount; with 100, a template reading spend %s becomes spend 100.
            holder.description.setText(context.getResources().getString(R.string.reach_amount_desc)
                    .replace("%s", String.valueOf(item.reach_amount)));
        } else {
            holder.count.setText(item.discount);
            holder.method.setText(R.string.zhe);
            // Discount coupons hide the note, so a recycled row that showed an amount coupon does
            // not keep its text.
            holder.description.setVisibility(View.GONE);
        }
        if (item.status == 1) {
            holder.count.setTextColor(context.getResources().getColor(R.color.crowd_red_2));
            holder.method.setTextColor(context.getResources().getColor(R.color.crowd_red_2));
            holder.quickUse.setVisibility(View.VISIBLE);
            holder.alreadyOverdue.setVisibility(View.GONE);
        } else {
            holder.count.setTextColor(context.getResources().getColor(R.color.colorGray3));
            holder.method.setTextColor(context.getResources().getColor(R.color.colorGray3));
            holder.quickUse.setVisibility(View.GONE);
            holder.alreadyOverdue.setVisibility(View.VISIBLE);
        }
        // The flag is stored on the item, not the holder, so the expanded state stays with the
        // coupon when rows are recycled.
        if (item.isExpandRule) {
            holder.expand.setImageResource(R.drawable.crowd_coupon_up);
            holder.rule.setVisibility(View.VISIBLE);
            holder.rule.setText(item.description);
        } else {
            holder.expand.setImageResource(R.drawable.crowd_coupon_down);
            holder.rule.setVisibility(View.GONE);
        }

        // Quick use reports through the base adapter's onItemClickListener with the item and its
        // position; nothing happens when that listener is null.
        holder.quickUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, position);
                }
            }
        });

        // The rule label and the arrow both toggle the same flag.
        holder.textRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRuleExpanded(item, position);
            }
        });

        holder.expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRuleExpanded(item, position);
            }
        });
    }

    /**
     * Flips the item's flag and passes the item back to setItem at the same position; the next
     * bind of that row reads the new value to choose the arrow and whether the rule is shown.
     */
    private void toggleRuleExpanded(NewbieCouponData item, int position) {
        item.isExpandRule = !item.isExpandRule;
        setItem(item, position);
    }
}
