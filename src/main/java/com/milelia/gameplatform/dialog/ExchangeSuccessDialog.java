/*
 * Shows an exchange-success dialog with one confirm button in a window 280 dp wide, building its
 * content in the create override. The button and cancellation both report onSure.
 */
package com.milelia.gameplatform.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calnelor.baselib.dialog.BaseDialog;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.utils.AppUtils;

/**
 * 兑换优惠券成功Dialog
 **/
public class ExchangeSuccessDialog extends BaseDialog {
    private Context context;
    private TextView sureView;

    private SureListener listener;


    public ExchangeSuccessDialog(@NonNull Context context) {
        super(context, R.style.baseDialog);
        this.context = context;
    }

    @Override

    public void onCancel() {
        if (listener != null) {
            listener.onSure();
        }
    }

    /**
     * Content is inflated afresh whenever create runs; the listener is read at click time, so
     * setListener may come before or after.
     */
    @Override
    public void create() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_exchange_success, null);
        sureView = contentView.findViewById(R.id.tv_sure);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSure();
                }
            }
        });
        setContentView(contentView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = AppUtils.dp2px(280.0F);
        getWindow().setAttributes(params);
    }


    public void setListener(SureListener listener) {
        this.listener = listener;
    }

    public interface SureListener {
        void onSure();
    }
}
