/*
 * Holds the views of one project update row from crowd_update_project_item. These are the update
 * count, time and title, a cover image, the container and a line view.
 */
package com.milelia.gameplatform.crowdfunding.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class CrowdUpdateViewHolder extends AbstractItemDelegate {
    public TextView tvUpdateCount;
    public TextView tvUpdateTime;
    public TextView tvUpdateTitle;
    public ImageView ivProjectCover;
    public LinearLayout llContainer;
    public View line;

    @Override
    public void initView() {
        tvUpdateCount = itemView.findViewById(R.id.tv_update_count);
        tvUpdateTime = itemView.findViewById(R.id.tv_update_time);
        tvUpdateTitle = itemView.findViewById(R.id.tv_update_title);
        ivProjectCover = itemView.findViewById(R.id.iv_project_cover);
        llContainer = itemView.findViewById(R.id.ll_container);
        // line is held as a plain View, since only the View API is needed for it.
        line = itemView.findViewById(R.id.line);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.crowd_update_project_item;
    }
}
