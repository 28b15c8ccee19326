/*
 * Binds coupon rows for a dialog and styles every row with the colours and background image from
 * one shared config. Type 1 coupons show a fixed amount with a currency label and a threshold
 * line. All other types show a discount with its label and hide the threshold line.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.graphics.Color;
import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.crowdfunding.holder.CouponViewHolder;
import com.milelia.gameplatform.model.ActiveCouponsModel;
import com.milelia.gameplatform.module.crowdfunding.model.NewbieCouponData;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class CouponsDialogAdapter extends BaseAdapter<NewbieCouponData, CouponViewHolder> {
    /**
     * Shared by all rows. Its colour strings go through Color.parseColor on every bind, which
     * throws for a string it cannot parse.
     */
    private ActiveCouponsModel.DataBean.ConfigBean config;

    public CouponsDialogAdapter(ActiveCouponsModel.DataBean.ConfigBean config, List<NewbieCouponData> datas) {
        super(datas);
        this.config = config;
    }

    @Override
    public CouponViewHolder createDelegate(int i) {
        return new CouponViewHolder();
    }

    @Override
    public void bindItem(CouponViewHolder vh, NewbieCouponData d, int pos) {
        vh.tvName.setText(d.name);
        vh.tvName.setTextColor(Color.parseColor(config.coupon_text_color));
        vh.tvAmount.setTextColor(Color.parseColor(config.coupon_text_color));
        ImageLoader.loadImage(context, config.coupon_background, vh.ivBackground);

        if (d.type == 1) {
            vh.tvAmount.setText(d.amount);
            vh.tvMethod.setText(R.string.yuan);

            vh.tvDesc.setVisibility(View.VISIBLE);
            vh.tvDesc.setTextColor(Color.parseColor(config.amount_text_color));
            // Fills the "%s" placeholder by plain text replacement, e.g. reach_amount 100 puts
            // "100" where %s stood.
            String desc = context.getResources().getString(R.string.reach_amount_desc).replace("%s", String.valueOf(d.reach_amount));
            vh.tvDesc.setText(desc);
        } else {
            vh.tvAmount.setText(d.discount);
            vh.tvMethod.setText(R.string.zhe);

            // Hidden rather than cleared, so a recycled type-1 row does not keep showing its
            // threshold line.
            vh.tvDesc.setVisibility(View.GONE);
        }
    }
}
