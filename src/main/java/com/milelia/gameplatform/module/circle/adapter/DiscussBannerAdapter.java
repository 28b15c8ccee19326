/*
 * Binds banner entries to holders by sizing each image to half of the screen width minus 40dp. It
 * then loads a rounded copy of the cover, resized to that width.
 */
package com.milelia.gameplatform.module.circle.adapter;

import android.view.ViewGroup;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.ScreenUtil;
import com.milelia.gameplatform.common.adapter.holder.BannerViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.crowdfunding.model.BannelData;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class DiscussBannerAdapter extends BaseAdapter<BannelData, BannerViewHolder> {
    public DiscussBannerAdapter(List<BannelData> mDataList) {
        super(mDataList);


    }

    @Override
    public BannerViewHolder createDelegate(int viewType) {
        return new BannerViewHolder();
    }

    @Override
    public void bindItem(BannerViewHolder holder, BannelData item, int position) {

        // This uses integer math: on a 1080px screen where 40dp is 120px, w = (1080 - 120) / 2 =
        // 480.
        int w = (ScreenUtil.screenWidth - DensityUtil.dp2px(40.0F)) / 2;
        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        layoutParams.width = w;
        // Keeps a 168:76 width-to-height ratio; for w = 480 the height is 480 * 76 / 168 = 217
        // after truncation.
        layoutParams.height = w * 76 / 168;
        holder.imageView.setLayoutParams(layoutParams);
        // The query asks for the cover resized to the computed pixel width, and the corner radius
        // is 4dp in pixels.
        ImageLoader.loadRoundedImage(context, item.cover + "?x-oss-process=image/resize,w_" + layoutParams.width, holder.imageView, DensityUtil.dp2px(4.0F));
    }
}
