/*
 * Builds a coupon dialog whose figures depend on the coupon type and reports every way of leaving
 * it as a single close event. show inflates a fresh layout on each call, binds the views, fills
 * them through bindCoupon, and wires the close icon and the container to the listener. The
 * listener is read at click time, so it may be set before or after show.
 */
package com.milelia.gameplatform.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calnelor.baselib.dialog.BaseDialog;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.crowdfunding.model.NewbieCouponData;

/**
 * 兑换优惠券Dialog
 **/
public class CouponExchangeDialog extends BaseDialog {

    private ImageView closeView;
    private Context context;
    private CloseListener listener;
    private LinearLayout container;

    private TextView nameView;
    private TextView amountView;
    private TextView unitView;
    private TextView descView;

    public CouponExchangeDialog(@NonNull Context context) {
        super(context, R.style.baseDialog);
        this.context = context;
    }

    /**
     * Type 1 shows an amount with the currency unit and a threshold line; every other type shows a
     * discount with its own unit and hides the line. The threshold is inserted by a literal
     * replace of each "%s" in the resource string, not by String.format.
     */
    private void bindCoupon(NewbieCouponData coupon) {
        nameView.setText(coupon.name);
        if (coupon.type == 1) {
            amountView.setText(coupon.amount);
            unitView.setText(R.string.yuan);
            descView.setVisibility(View.VISIBLE);
            String desc = getContext().getResources().getString(R.string.reach_amount_desc);
            descView.setText(desc.replace("%s", String.valueOf(coupon.reach_amount)));
        } else {
            amountView.setText(coupon.discount);
            unitView.setText(R.string.zhe);
            descView.setVisibility(View.GONE);
        }
    }


    /**
     * Cancelling reports the same close event as the close icon and the container.
     */
    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * The coupon must not be null, since bindCoupon reads its fields directly.
     */
    public void show(NewbieCouponData coupon) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_coupons_exchange, null);
        closeView = contentView.findViewById(R.id.iv_cha);
        container = contentView.findViewById(R.id.ll_container);

        nameView = contentView.findViewById(R.id.tv_name);
        amountView = contentView.findViewById(R.id.tv_count);
        unitView = contentView.findViewById(R.id.tv_method);
        descView = contentView.findViewById(R.id.tv_desc);

        bindCoupon(coupon);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        setContentView(contentView);
    }

    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    public interface CloseListener {
        void onClose();
    }
}
