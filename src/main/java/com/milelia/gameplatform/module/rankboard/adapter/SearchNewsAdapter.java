/*
 * Binds news search results with an optional "new" badge, the title, the comment count, the
 * author's nickname, a formatted time and an image loaded with a placeholder. The badge and the
 * title prefix always change together.
 */
package com.milelia.gameplatform.module.rankboard.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.adapter.item.NewsHolder;
import com.milelia.gameplatform.module.rankboard.model.SearchNewsModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;

import java.util.List;

public class SearchNewsAdapter extends BaseAdapter<SearchNewsModel.SearchNewsData, NewsHolder> {

    public SearchNewsAdapter(List<SearchNewsModel.SearchNewsData> dataList) {
        super(dataList);
    }

    @Override
    public NewsHolder createDelegate(int viewType) {
        return new NewsHolder();
    }

    @Override
    public void bindItem(NewsHolder holder, SearchNewsModel.SearchNewsData data, int position) {
        // Only an is_new value of exactly 1 shows the badge and puts a string resource before the
        // title. Any other value hides the badge and shows the title unchanged.
        if(data.is_new == 1){
            holder.newest.setVisibility(View.VISIBLE);
            holder.title.setText(context.getString(R.string.null_empty_11) + data.title);
        }else{
            holder.newest.setVisibility(View.GONE);
            holder.title.setText(data.title);
        }
        // The count comes first, followed by a string resource, for example "12" followed by that
        // resource's text.
        holder.commentNum.setText(data.comms + context.getResources().getString(R.string.common));
        holder.name.setText(data.nickname);
        // A null created_at clears the time text, so a recycled row shows no stale time.
        if (data.created_at != null) {
            holder.time.setText(TimeUtils.formatTime(data.created_at));
        } else {
            holder.time.setText("");
        }
        // The loading drawable is used as the placeholder while newsImg is fetched.
        ImageLoader.loadImageWithPlaceholder(context, data.newsImg, holder.icon, R.drawable.ic_img_loading);
    }

}
