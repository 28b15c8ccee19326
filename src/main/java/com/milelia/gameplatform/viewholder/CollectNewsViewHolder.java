/*
 * Binds one row of a list of collected news entries. getLayoutId supplies the layout, and initView
 * resolves that layout's child views into public fields, so binding code can fill and wire them
 * directly. The fields keep their null defaults until initView runs against an inflated itemView.
 */
package com.milelia.gameplatform.viewholder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

public class CollectNewsViewHolder extends AbstractItemDelegate {

    public ImageView icon;
    public TextView title;
    public TextView time;
    public TextView commentNum;
    public TextView name;
    public RelativeLayout container;
    public Button deleteButton;
    public TextView newest;

    @Override
    public void initView() {
        container = (RelativeLayout) itemView.findViewById(R.id.ll_container);
        icon = itemView.findViewById(R.id.iv_icon);
        title = itemView.findViewById(R.id.tv_title);
        time = itemView.findViewById(R.id.tx_time);
        commentNum = itemView.findViewById(R.id.tx_comment_num);
        name = itemView.findViewById(R.id.tx_name);
        deleteButton = (Button) itemView.findViewById(R.id.btnDelete);
        newest = (TextView) itemView.findViewById(R.id.tv_newest);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.collectnews_adapter_item;
    }
}
