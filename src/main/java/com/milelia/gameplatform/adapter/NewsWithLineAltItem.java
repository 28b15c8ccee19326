/*
 * Binds the icon, title, time, comment count, name, newest marker and delete button of a news row.
 * The ids it looks up in itemView and the layout it returns are the same as in NewsWithLineItem.
 * The only difference is the order of the lookups, which has no effect on the result.
 */
package com.milelia.gameplatform.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class NewsWithLineAltItem extends AbstractItemDelegate {

    public TextView title;
    public ImageView icon;
    public TextView time;
    public TextView commentNum;
    public TextView name;
    public TextView newest;
    public Button deleteButton;

    /**
     * itemView must be set before this is called; each field stays null if its id is not found.
     */
    @Override
    public void initView() {
        icon = itemView.findViewById(R.id.iv_icon);
        title = itemView.findViewById(R.id.tv_title);
        time = itemView.findViewById(R.id.tx_time);
        commentNum = itemView.findViewById(R.id.tx_comment_num);
        name = itemView.findViewById(R.id.tx_name);
        newest = itemView.findViewById(R.id.tv_newest);
        deleteButton = itemView.findViewById(R.id.btnDelete);
    }

    /**
     * Returns the same shared layout for every layoutType.
     */
    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.news_fragment_adapter_item_withline;
    }
}
