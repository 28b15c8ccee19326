/*
 * Shows rule text in a dialog with a single confirm button and a window 280 dp wide. Both the
 * button and cancellation report onSure, so the listener sees one outcome however the dialog is
 * left.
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

public class CouponRuleDialog extends BaseDialog {
    private Context context;
    private TextView sureView;
    private SureListener listener;

    public CouponRuleDialog(@NonNull Context context) {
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
     * Each call inflates a new layout and replaces the previous content before the width is fixed
     * at 280 dp; getWindow() must be non-null at this point.
     */
    public void showRule(String description) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_coupons_rule, null);
        sureView = contentView.findViewById(R.id.tv_sure);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSure();
                }
            }
        });
        ((TextView) contentView.findViewById(R.id.tv_content)).setText(description);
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
