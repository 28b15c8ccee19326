/*
 * Resolves the icon, title, time, comment count and name views of one news list row. The ids match
 * those used by CollectNewsViewHolder, but the layout is different and there is no container,
 * delete button or newest marker.
 */
package com.milelia.gameplatform.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

public class NewsFragmentViewHolder extends AbstractItemDelegate {

    public ImageView icon;
    public TextView title;
    public TextView time;
    public TextView commentNum;
    public TextView name;

    @Override
    public void initView() {
        icon = itemView.findViewById(R.id.iv_icon);
        title = itemView.findViewById(R.id.tv_title);
        time = itemView.findViewById(R.id.tx_time);
        commentNum = itemView.findViewById(R.id.tx_comment_num);
        name = itemView.findViewById(R.id.tx_name);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.news_fragment_adapter_item;
    }
}
