/*
 * Holds the views of one after-sales row from after_sales_item: a cancel button, status, title and
 * detail texts, an icon and a container.
 */
package com.milelia.gameplatform.crowdfunding.holder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class AfterSalesViewHolder extends AbstractItemDelegate{
    public Button btnCancel;
    public TextView tvStatus;
    public TextView tvTitle;
    public TextView tvDetail;
    public ImageView ivIcon;
    public LinearLayout llContainer;

    @Override
    public void initView() {
        btnCancel = itemView.findViewById(R.id.btn_cancel);
        tvStatus = itemView.findViewById(R.id.tv_status);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDetail = itemView.findViewById(R.id.tv_detail);
        ivIcon = itemView.findViewById(R.id.iv_icon);
        llContainer = itemView.findViewById(R.id.ll_container);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.after_sales_item;
    }
}
