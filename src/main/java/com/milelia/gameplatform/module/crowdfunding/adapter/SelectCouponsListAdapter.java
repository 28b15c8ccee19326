/*
 * Binds coupon rows with a name, a date range, a value whose unit depends on the coupon type, an
 * expandable rule text and a selection mark. Tapping the rule label or the arrow flips the item's
 * isExpandRule flag and passes the item to setItem, and bindItem reads that flag to show or hide
 * the rule.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.crowdfunding.holder.SelectCouponsItem;
import com.milelia.gameplatform.module.crowdfunding.model.NewbieCouponData;
import com.milelia.gameplatform.support.util.time.TimeUtils;

import java.util.List;

public class SelectCouponsListAdapter extends BaseAdapter<NewbieCouponData, SelectCouponsItem> {

    public SelectCouponsListAdapter(List<NewbieCouponData> dataList) {
        super(dataList);
    }

    @Override
    public SelectCouponsItem createDelegate(int viewType) {
        return new SelectCouponsItem();
    }

    @Override
    public void bindItem(SelectCouponsItem holder, NewbieCouponData item, int position) {
        holder.nameView.setText(item.name);

        String startTime = TimeUtils.formatDate(item.start_time);
        String endTime = TimeUtils.formatDate(item.over_time);
        // The date range is start_time and over_time, each passed through formatDate and joined by
        // a hyphen.
        holder.timeView.setText(startTime + "-" + endTime);

        // Type 1 shows amount with the yuan unit and a description from reach_amount_desc with
        // reach_amount in place of %s; every other type shows discount with the zhe unit and hides
        // the description.
        if (item.type == 1) {//满减券
            holder.countView.setText(item.amount);
            holder.methodView.setText(R.string.yuan);
            holder.descriptionView.setVisibility(View.VISIBLE);
            String desc = context.getResources().getString(R.string.reach_amount_desc).replace("%s", String.valueOf(item.reach_amount));
            holder.descriptionView.setText(desc);
        } else {//折扣券
            holder.countView.setText(item.discount);
            holder.methodView.setText(R.string.zhe);
            holder.descriptionView.setVisibility(View.GONE);
        }

        if (item.isExpandRule) {
            holder.expandIcon.setImageResource(R.drawable.crowd_coupon_up);
            holder.ruleView.setVisibility(View.VISIBLE);
            holder.ruleView.setText(item.description);
        } else {
            holder.expandIcon.setImageResource(R.drawable.crowd_coupon_down);
            holder.ruleView.setVisibility(View.GONE);
        }

        if (item.isSelect){
            holder.selectIcon.setImageResource(R.drawable.ic_choose);
        }else {
            holder.selectIcon.setImageResource(R.drawable.coupon_def);
        }



        // The rule label and the arrow toggle the same flag, using the item and position captured
        // at this bind.
        holder.ruleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpandRule(item, position);
            }
        });

        holder.expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpandRule(item, position);
            }
        });
    }

    private void toggleExpandRule(NewbieCouponData couponData, int position) {
        // The flag is flipped on the data object before setItem, so bindItem takes the arrow image
        // and rule visibility from the new value.
        couponData.isExpandRule = !couponData.isExpandRule;
        setItem(couponData, position);
    }
}
