/*
 * Binds game recommendation news rows with a title, a comment count, the author's nickname, a
 * formatted creation time and a cover image.
 */
package com.milelia.gameplatform.module.news.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.adapter.NewsWithLineItem;
import com.milelia.gameplatform.module.rankboard.model.GameRecommendModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;

import java.util.List;

public class NewsAllListAdapter extends BaseAdapter<GameRecommendModel.GameRecommendData, NewsWithLineItem>{
    public NewsAllListAdapter(List<GameRecommendModel.GameRecommendData> dataSet) {
        super(dataSet);
    }

    @Override
    public NewsWithLineItem createDelegate(int viewType) {
        return new NewsWithLineItem();
    }

    @Override
    public void bindItem(NewsWithLineItem holder, GameRecommendModel.GameRecommendData bean, int position) {
        // The newest marker is hidden for every row in this list.
        holder.newest.setVisibility(View.GONE);
        holder.title.setText(bean.title);
        // The count is concatenated with a string resource, so a count of 12 shows "12" followed
        // by that resource's text.
        holder.commentNum.setText(bean.comment_num + context.getResources().getString(R.string.common));
        holder.name.setText(bean.nickname);
        String created_at = bean.created_at;
        // With a null created_at the time view is cleared so a recycled row shows no stale time.
        if (created_at != null) {
            holder.time.setText(TimeUtils.formatTime(created_at));
        } else {
            holder.time.setText("");
        }

        ImageLoader.loadImage(context, bean.img_url, holder.icon);
    }
}
