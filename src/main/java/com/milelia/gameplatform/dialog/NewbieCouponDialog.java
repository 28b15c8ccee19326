/*
 * Shows a newbie coupon dialog whose background and receive button images come from the model's
 * config, with the coupons listed in a vertical RecyclerView. show builds everything from the
 * model, and close, receive and cancellation are reported through CouponActionListener.
 */
package com.milelia.gameplatform.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.dialog.BaseDialog;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.model.ActiveCouponsModel;
import com.milelia.gameplatform.module.crowdfunding.adapter.CouponsDialogAdapter;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;

public class NewbieCouponDialog extends BaseDialog {
    private ImageView backgroundView;
    private ImageView receiveView;
    private ImageView closeView;
    private Context context;
    private RecyclerView recyclerView;
    private CouponsDialogAdapter adapter;
    private CouponActionListener listener;

    public NewbieCouponDialog(@NonNull Context context) {
        super(context, R.style.baseDialog);
        this.context = context;
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * coupons.data and its config must be non-null, since both are read without checks.
     */
    public void show(ActiveCouponsModel coupons) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_newbie_coupons, null);
        setContentView(contentView);
        backgroundView = contentView.findViewById(R.id.iv_background);
        receiveView = contentView.findViewById(R.id.iv_get_quick);
        closeView = contentView.findViewById(R.id.iv_cha);
        recyclerView = contentView.findViewById(R.id.recyclerview);

        ActiveCouponsModel.DataBean.ConfigBean config = coupons.data.config;
        // The background is requested at 303x436 dp converted to pixels, while the receive button
        // loads at its natural size.
        ImageLoader.loadImageResized(getContext(), config.background, backgroundView, AppUtils.dp2px(303.0F), AppUtils.dp2px(436.0F));
        ImageLoader.loadImage(getContext(), config.receive_button, receiveView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is created on each call, so a repeated call replaces the list rather than
        // updating it.
        adapter = new CouponsDialogAdapter(coupons.data.config, coupons.data.coupons);
        recyclerView.setAdapter(adapter);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike onCancel, these click handlers do not check for null, so setListener must
                // be called before the user can tap close or receive.
                listener.onClose();
            }
        });

        receiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReceive();
            }
        });
    }

    public void setListener(CouponActionListener listener) {
        this.listener = listener;
    }

    public interface CouponActionListener {
        void onClose();

        void onReceive();
    }
}
