/*
 * Holds the views of one goods option row from crowd_project_good_item_def. These are a check
 * icon, the name, price and description, the stock, option name, delivery time and quota. The row
 * also holds a nested RecyclerView for images. CrowdProjectTimeViewHolder extends it with a
 * different layout.
 */
package com.milelia.gameplatform.crowdfunding.holder;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class CrowdProjectGoodViewHolder extends AbstractItemDelegate{
    public ImageView ivCheckStatus;
    public TextView tvName;
    public TextView tvPrice;
    public TextView tvDesc;
    public TextView tvStockTotal;
    public TextView tvOptionName;
    public TextView tvDeliveryTime;
    public TextView tvQuota;
    public RecyclerView recyclerImg;

    @Override
    public void initView() {
        ivCheckStatus = itemView.findViewById(R.id.iv_check_status);
        tvName = itemView.findViewById(R.id.tv_name);
        tvPrice = itemView.findViewById(R.id.tv_price);
        tvDesc = itemView.findViewById(R.id.tv_desc);
        tvStockTotal = itemView.findViewById(R.id.tv_stock_total);
        tvOptionName = itemView.findViewById(R.id.tv_option_name);
        tvDeliveryTime = itemView.findViewById(R.id.tv_delivery_time);
        tvQuota = itemView.findViewById(R.id.tv_quota);
        recyclerImg = itemView.findViewById(R.id.recycler_img);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.crowd_project_good_item_def;
    }
}
