/*
 * Builds a full-width popup in code: a column of option rows above a separate cancel row, all on a
 * light grey background that shows as the gap between them. The constructor creates the fixed part
 * once. setOptions fills the option column and can be called again to replace its rows. Each
 * option row closes the popup and hands its own text to the listener.
 */
package com.milelia.gameplatform.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milelia.gameplatform.R;

/**
 * Bottom sheet listing one row per option, plus cancel. Tapping an option closes the sheet and
 * passes the option's text to the listener; cancel only closes it.
 */
public class OptionsPopup extends PopupWindow {
    private Context context;
    private OptionSelectListener listener;
    private LinearLayout optionLayout;

    public OptionsPopup(Context context, OptionSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;

        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.parseColor("#F2F2F2"));
        optionLayout = new LinearLayout(context);
        optionLayout.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(optionLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Cancel is added after the option column, so it stays at the bottom whatever setOptions
        // adds.
        TextView cancelView = createRow(context.getString(R.string.cancel));
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp2px(50));
        // The 6dp gap lets the grey background show between the options and cancel.
        cancelParams.topMargin = dp2px(6);
        contentView.addView(cancelView, cancelParams);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, touchable outside and having a non-null background lets the back key
        // and taps outside close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 设置选项，每项一行
     */
    public void setOptions(String[] options) {
        // Clears earlier rows so that repeated calls replace them rather than append; a null array
        // leaves only cancel.
        optionLayout.removeAllViews();
        if (options == null) {
            return;
        }
        for (final String option : options) {
            TextView row = createRow(option);
            optionLayout.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp2px(50)));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the popup first, then reports the option; with a null listener the
                    // tap only closes it.
                    dismiss();
                    if (listener != null) {
                        listener.onSelect(option);
                    }
                }
            });
        }
    }

    private TextView createRow(String text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(Color.parseColor("#333333"));
        row.setBackgroundColor(Color.WHITE);
        return row;
    }

    /**
     * Converts dp to pixels at the screen density and truncates, e.g. 50dp at density 2.75 gives
     * 137px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
