/*
 * Resolves the four text views of one exchange shop row (name, time, score and status) into public
 * fields once the layout named by getLayoutId is inflated; none of them is given content here.
 */
package com.milelia.gameplatform.viewholder;

import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

public class ExchangeShopViewHolder extends AbstractItemDelegate {

    public TextView name;
    public TextView time;
    public TextView score;
    public TextView status;



    @Override
    public void initView() {
        name = itemView.findViewById(R.id.tv_name);
        time = itemView.findViewById(R.id.tv_time);
        score = itemView.findViewById(R.id.tv_score);
        status = itemView.findViewById(R.id.tv_status);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.exchange_shop_item;
    }
}
