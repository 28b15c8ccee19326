/*
 * Binds crowdfunding project updates. The upper part of each row shows the project's company logo,
 * name, cover and title from item.project, and the lower part shows the update's own time, title
 * and cover. The update cover is requested at the width it will be drawn, which is worked out from
 * the screen width.
 */
package com.milelia.gameplatform.module.user.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.AppConfig;
import com.milelia.gameplatform.viewholder.ProjectUpdateViewHolder;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdUpdateCompany;
import com.milelia.gameplatform.module.user.model.ProjectMsgModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;

import java.util.List;

public class ProjectUpdateListAdapter extends BaseAdapter<ProjectMsgModel.DataBeanX.DataBean, ProjectUpdateViewHolder> {

    public ProjectUpdateListAdapter(List<ProjectMsgModel.DataBeanX.DataBean> dataSet) {
        super(dataSet);
    }

    @Override
    public ProjectUpdateViewHolder createDelegate(int viewType) {
        return new ProjectUpdateViewHolder();
    }

    @Override
    public void bindItem(ProjectUpdateViewHolder holder, ProjectMsgModel.DataBeanX.DataBean item, int position) {
        // The project card and the update body come from different objects; only the card depends
        // on project being present.
        CrowdUpdateCompany company = item.project;
        // With no project, the company logo, name, cover and title are cleared.
        if (company != null) {
            ImageLoader.loadImage(context, company.company_logo, holder.companyIcon);
            holder.companyName.setText(company.company_name);
            ImageLoader.loadRoundedImageWithCorners(context, company.cover, holder.icon, AppUtils.dp2px(3.0f),
                    true, false, true, false);
            holder.title.setText(company.title);
        } else {
            ImageLoader.loadImage(context, null, holder.companyIcon);
            holder.companyName.setText("");
            ImageLoader.loadRoundedImageWithCorners(context, null, holder.icon, AppUtils.dp2px(3.0f),
                    true, false, true, false);
            holder.title.setText("");
        }
        // created_at is passed to formatDateTime without any conversion.
        holder.updateTime.setText(TimeUtils.formatDateTime(item.created_at));
        holder.updateTitle.setText(item.title);
        // Request the cover resized to the available width
        int imageWidth = AppConfig.screenWidth - AppUtils.dp2px(30.0f);
        // The resize request is added to the cover URL as a query string, so the image comes back
        // scaled to the width it is shown at.
        String coverUrl = item.cover + "?x-oss-process=image/resize,w_" + imageWidth;
        ImageLoader.loadRoundedImage(context, coverUrl, holder.projectCover, AppUtils.dp2px(10.0f));
    }
}
