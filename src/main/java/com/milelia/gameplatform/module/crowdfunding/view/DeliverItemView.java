/*
 * Shows one delivery trace as a row inflated from deliver_item_view into this layout: the station
 * text, its time, and an optional package label. Callers choose one of two public methods. Each
 * sets the package label's visibility and the time's left margin, then passes the trace to
 * showTrace. Because both methods set these values every call, one instance can switch between the
 * package style and the simple style when reused.
 */
package com.milelia.gameplatform.module.crowdfunding.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.crowdfunding.model.TracesBean;
import com.milelia.gameplatform.utils.AppUtils;

public class DeliverItemView extends LinearLayout {
    private TextView deliverAddressView;
    private TextView timeView;
    private TextView packageNameView;

    public DeliverItemView(Context context) {
        super(context);
        initViews();
    }

    public DeliverItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DeliverItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this, so the three text fields are bound before any show method
     * runs. With attachToRoot true, inflate returns this layout itself.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.deliver_item_view, this, true);
        deliverAddressView = view.findViewById(R.id.tv_deliver_address);
        timeView = view.findViewById(R.id.tv_time);
        packageNameView = view.findViewById(R.id.tv_package_name);
    }

    /**
     * A null trace or an empty AcceptStation shows the "cannot get deliver info" text and hides
     * the time. A valid trace sets the time visible again, so a reused view shows it after an
     * empty trace.
     */
    private void showTrace(TracesBean trace) {
        if (trace != null && !TextUtils.isEmpty(trace.AcceptStation)) {
            deliverAddressView.setText(trace.AcceptStation);
            timeView.setText(trace.AcceptTime);
            timeView.setVisibility(VISIBLE);
        } else {
            deliverAddressView.setText(R.string.cannot_get_deliver_info);
            timeView.setVisibility(GONE);
        }
    }

    public void showPackageItem(int packageNum, TracesBean trace) {
        packageNameView.setVisibility(View.VISIBLE);
        // The label is the packages string with the number appended directly, e.g. packageNum 2
        // gives that string followed by 2.
        packageNameView.setText(getContext().getString(R.string.packages) + packageNum);
        // The cast requires tv_time's parent in the layout to be a LinearLayout. The 55 dp margin
        // is converted to pixels by AppUtils.dp2px.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) timeView.getLayoutParams();
        params.leftMargin = AppUtils.dp2px(55.0F);
        timeView.setLayoutParams(params);
        showTrace(trace);
    }

    public void showSimpleItem(TracesBean trace) {
        // GONE removes the label's space as well as hiding it, and the time then uses the smaller
        // 25 dp indent.
        packageNameView.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) timeView.getLayoutParams();
        params.leftMargin = AppUtils.dp2px(25.0F);
        timeView.setLayoutParams(params);
        showTrace(trace);
    }

}
