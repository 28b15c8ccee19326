/*
 * Lists articles related to a special topic using the container news row on a gray background. It
 * shows the title, comment count, author nickname and an image with a default placeholder. It
 * always hides the "new" marker and the time label.
 */
package com.milelia.gameplatform.module.news.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.adapter.NewsWithContainerItem;
import com.milelia.gameplatform.module.news.model.SpecialTopicInfoModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class RelateNewsAdapter extends BaseAdapter<SpecialTopicInfoModel.DataBean.ArticleBean, NewsWithContainerItem> {

    public RelateNewsAdapter(List<SpecialTopicInfoModel.DataBean.ArticleBean> dataList) {
        super(dataList);
    }

    @Override
    public NewsWithContainerItem createDelegate(int viewType) {
        return new NewsWithContainerItem();
    }

    @Override
    public void bindItem(NewsWithContainerItem holder, SpecialTopicInfoModel.DataBean.ArticleBean model, int position) {
        holder.newest.setVisibility(View.GONE);
        holder.container.setBackgroundColor(context.getResources().getColor(R.color.gray_color));
        holder.title.setText(model.title);
        // The comment count is comms followed directly by a string resource.
        holder.commentNum.setText(model.comms + context.getResources().getString(R.string.common));
        holder.name.setText(model.nickname);
        holder.time.setVisibility(View.GONE);

        // The placeholder is shown while the image loads.
        ImageLoader.loadImageWithPlaceholder(context, model.newsImg, holder.icon, R.drawable.img_default);
    }
}
