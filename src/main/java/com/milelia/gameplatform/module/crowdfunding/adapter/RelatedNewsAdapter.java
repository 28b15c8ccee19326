/*
 * Binds news items into NewsViewHolder rows, each showing a width-limited rounded cover image, the
 * title and a tag view. BaseAdapter receives the list and calls createDelegate for new holders and
 * bindItem for each position.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.ScreenUtil;
import com.milelia.gameplatform.module.crowdfunding.adapter.NewsViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.crowdfunding.model.NewsItemData;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class RelatedNewsAdapter extends BaseAdapter<NewsItemData, NewsViewHolder> {

    public RelatedNewsAdapter(List<NewsItemData> datas) {
        super(datas);
    }

    @Override
    public NewsViewHolder createDelegate(int viewType) {
        return new NewsViewHolder();
    }

    @Override
    public void bindItem(NewsViewHolder holder, NewsItemData model, int position) {
        // The requested width is the screen width minus 30dp. Type 1 items use img_url and every
        // other type uses video_pic. The width goes into a resize query appended to that URL, and
        // the image is drawn with 5dp rounded corners.
        int allW = ScreenUtil.screenWidth - DensityUtil.dp2px(30);
        String img_url = model.type == 1 ? model.img_url : model.video_pic;
        String img = img_url + "?x-oss-process=image/resize,w_" + allW;
        ImageLoader.loadRoundedImage(context, img, holder.coverImage, DensityUtil.dp2px(5));

        holder.titleText.setText(model.title);
        holder.tagView.setVisibility(View.VISIBLE);
    }

}
