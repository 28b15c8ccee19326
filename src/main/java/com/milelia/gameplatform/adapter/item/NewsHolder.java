/*
 * Binds the icon, title, time, comment count, name and newest marker of one news row, all from a
 * single layout.
 */
package com.milelia.gameplatform.adapter.item;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class NewsHolder extends AbstractItemDelegate {
    public ImageView icon;
    public TextView title;
    public TextView time;
    public TextView commentNum;
    public TextView name;
    public TextView newest;

    @Override
    public void initView() {
        icon = itemView.findViewById(R.id.iv_icon);
        title = itemView.findViewById(R.id.tv_title);
        // Three of these ids use the tx_ prefix instead of tv_, and each must match the layout
        // exactly.
        time = itemView.findViewById(R.id.tx_time);
        commentNum = itemView.findViewById(R.id.tx_comment_num);
        name = itemView.findViewById(R.id.tx_name);
        newest = itemView.findViewById(R.id.tv_newest);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.news_fragment_adapter_item_withline;
    }
}
