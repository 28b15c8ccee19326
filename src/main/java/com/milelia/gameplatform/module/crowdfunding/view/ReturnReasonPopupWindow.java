/*
 * Lets the user pick a return reason from a RadioGroup and reports the chosen button's text
 * through ReasonChooseListener. Checking a radio button dismisses the popup and reports at once.
 * The close button reports the checked reason, or the one stored earlier in reason; with neither,
 * it dismisses with a toast asking for a choice. Window setup, the dimming overlay and the
 * touch-to-dismiss handling follow the same steps as PayPopupWindow, and the dismiss listener
 * clears the overlay.
 */
package com.milelia.gameplatform.module.crowdfunding.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;

public class ReturnReasonPopupWindow extends PopupWindow {
    private Activity activity;
    private View contentView;
    private RadioGroup reasonGroup;
    private TextView closeButton;
    /**
     * Holds the text of the last radio button read. It starts null and is never cleared, so a
     * later close tap still reports it.
     */
    private String reason;

    public ReturnReasonPopupWindow(Context context, ReasonChooseListener listener) {
        super(context);
        // As in the pay popup, this cast requires an Activity context.
        activity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_return_money_reason_pop_window, null);
        closeButton = contentView.findViewById(R.id.btn_close);
        reasonGroup = contentView.findViewById(R.id.rg_group);
        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is -1 when the group is cleared, and findViewById then returns null,
                // so only a real check reports a reason.
                RadioButton rb = reasonGroup.findViewById(checkedId);
                if (rb != null) {
                    reason = rb.getText().toString();
                    // dismiss runs before the callback, so the popup and its overlay are already
                    // gone when the listener is called.
                    dismiss();
                    if (listener != null) {
                        listener.onReasonChosen(reason);
                    }
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCheckedRadioButtonId returns -1 when nothing is checked. That gives a null
                // button and leaves reason at its previous value.
                RadioButton rb = contentView.findViewById(reasonGroup.getCheckedRadioButtonId());
                if (rb != null) {
                    reason = rb.getText().toString();
                }
                // Both branches dismiss; they differ only in showing the toast or calling the
                // listener.
                if (TextUtils.isEmpty(reason)) {
                    dismiss();
                    ToastUtil.show(R.string.please_check_report_reason);
                } else {
                    dismiss();
                    if (listener != null) {
                        listener.onReasonChosen(reason);
                    }
                }
            }
        });
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popwindow_anim_style);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        ViewGroup parent = (ViewGroup) (activity.getWindow().getDecorView().getRootView());
        final Drawable overlay = new ColorDrawable(Color.BLACK);
        overlay.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        overlay.setAlpha(127);
        // Before API 18 there is no ViewGroup overlay, so the window background itself is tinted
        // half-transparent black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            parent.getOverlay().add(overlay);
        } else {
            this.setBackgroundDrawable(new ColorDrawable(0x80000000));
        }
        // A finger-up above pop_layout's top counts as a tap on the dimmed area and dismisses.
        // Every touch reaching this view is consumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (contentView.findViewById(R.id.pop_layout) != null) {
                    int top = contentView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < top) {
                            dismiss();
                        }
                    }
                }
                return true;
            }
        });
        // Outside touches dismiss and are consumed; all other events follow normal handling.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The decor view is looked up again here, and clearing its overlay removes every
                // drawable on it.
                ViewGroup parent = (ViewGroup) (activity.getWindow().getDecorView().getRootView());
                clearOverlay(parent);
            }
        });
    }

    private void clearOverlay(ViewGroup parent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            parent.getOverlay().clear();
        }
    }

    public interface ReasonChooseListener {
        void onReasonChosen(String reason);
    }
}
