/*
 * Same confirmation dialog as CommonDialog with a title line added, built from the
 * dialog_title_common layout. setTitleMessage supplies the default cancel and sure labels,
 * setTitleMessageAndSure only the sure one. setListener must come after setContent because it
 * toggles cancelText and centerLine; a CancelListener shows them and any other ConfirmListener
 * hides them. Back presses and outside touches go to onCancel.
 */
package com.calnelor.baselib.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calnelor.baselib.R;
import com.calnelor.baselib.util.UiUtils;

public class TitleDialog extends BaseDialog {
    private Context context;
    private ConfirmListener listener;

    private TextView cancelText;
    private TextView sureText;
    private View centerLine;

    public TitleDialog(@NonNull Context context) {
        super(context, R.style.baseDialog);
        this.context = context;
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    /**
     * A listener that is not a CancelListener gets onConfirm for back presses and outside touches
     * as well.
     */
    @Override
    public void onCancel() {
        if (listener != null) {
            if (listener instanceof CancelListener) {
                ((CancelListener) listener).onCancel();
            } else {
                listener.onConfirm();
            }
        }
    }

    public void setTitleMessage(String title, String desc) {
        setContent(title, desc, getContext().getString(R.string.cancel), getContext().getString(R.string.sure));
    }

    public void setTitleMessageAndSure(String title, String desc, String sure) {
        setContent(title, desc, null, sure);
    }

    public void setContent(String title, String desc, String cancel, String sure) {
        // Each call inflates anew; only the button and divider views are kept in fields, for use
        // by setListener.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_title_common, null);
        TextView descText = contentView.findViewById(R.id.tv_desc);
        TextView titleText = contentView.findViewById(R.id.tv_title);
        cancelText = contentView.findViewById(R.id.tv_cancel);
        sureText = contentView.findViewById(R.id.tv_sure);
        centerLine = contentView.findViewById(R.id.center_line);

        // The title is set even when empty; setText with null shows no text.
        titleText.setText(title);

        // An empty message is made INVISIBLE, which keeps its space, rather than GONE.
        if (TextUtils.isEmpty(desc)) {
            descText.setVisibility(View.INVISIBLE);
        } else {
            descText.setText(desc);
        }

        if (!TextUtils.isEmpty(cancel)) {
            cancelText.setText(cancel);
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel clicks act only for a CancelListener, and neither button closes the
                    // dialog here.
                    if (listener != null) {
                        if (listener instanceof CancelListener) {
                            ((CancelListener) listener).onCancel();
                        }
                    }
                }
            });
        }
        // An empty sure label leaves the button without click handling.
        if (!TextUtils.isEmpty(sure)) {
            sureText.setText(sure);
            sureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
        }

        setContentView(contentView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Fixed window size of 280 by 170 dp, the same as CommonDialog.
        params.width = UiUtils.dp2px(280.0F);
        params.height = UiUtils.dp2px(170.0F);
        getWindow().setAttributes(params);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
        // Example: setTitleMessage with a plain ConfirmListener hides the default cancel label and
        // the divider.
        if (listener instanceof CancelListener) {
            cancelText.setVisibility(View.VISIBLE);
            centerLine.setVisibility(View.VISIBLE);
        } else {
            cancelText.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
