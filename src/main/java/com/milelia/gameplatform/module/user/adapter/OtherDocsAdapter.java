/*
 * Binds another user's published articles with the title, comment count, author and a cover with
 * 10dp rounded corners; the time view is always hidden and no clicks are handled here.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.viewholder.NewsFragmentViewHolder;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.module.user.model.OtherDocsModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class OtherDocsAdapter extends BaseAdapter<OtherDocsModel.OtherDocsData, NewsFragmentViewHolder> {

    public OtherDocsAdapter(List<OtherDocsModel.OtherDocsData> dataSet) {
        super(dataSet);
    }

    @Override
    public NewsFragmentViewHolder createDelegate(int viewType) {
        return new NewsFragmentViewHolder();
    }

    @Override
    public void bindItem(NewsFragmentViewHolder holder, OtherDocsModel.OtherDocsData item, int position) {
        holder.title.setText(item.title);
        // The count and the label are joined with no separator.
        holder.commentNum.setText(item.comment_num + context.getResources().getString(R.string.common));
        holder.name.setText(item.nickname);
        holder.time.setVisibility(View.GONE);
        ImageLoader.loadRoundedImageWithCorners(context, item.newsImg, holder.icon, AppUtils.dp2px(10.0f), false,
                true, false, true);
    }
}
