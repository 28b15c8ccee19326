/*
 * Resolves the views of one project update message row: company icon and name, project cover, an
 * icon, title, update time and update title. getLayoutId returns project_update_msg_item for every
 * viewType.
 */
package com.milelia.gameplatform.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

public class ProjectUpdateViewHolder extends AbstractItemDelegate {

    public ImageView companyIcon;
    public ImageView projectCover;
    public ImageView icon;
    public TextView title;
    public TextView companyName;
    public TextView updateTime;
    public TextView updateTitle;

    @Override
    public void initView() {
        companyIcon = itemView.findViewById(R.id.iv_company_icon);
        projectCover = itemView.findViewById(R.id.iv_project_cover);
        icon = itemView.findViewById(R.id.iv_icon);
        title = itemView.findViewById(R.id.tv_title);
        companyName = itemView.findViewById(R.id.tv_company_name);
        updateTime = itemView.findViewById(R.id.tv_update_time);
        updateTitle = itemView.findViewById(R.id.tv_update_title);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.project_update_msg_item;
    }
}
