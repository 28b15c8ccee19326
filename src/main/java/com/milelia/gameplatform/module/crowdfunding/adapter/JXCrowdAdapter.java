/*
 * Binds two-column banner images. Each image view is sized from the screen width, and the cover is
 * then requested at the same width through an image-resize query.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.view.ViewGroup;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.ScreenUtil;
import com.milelia.gameplatform.business.crowd.holder.BannerViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.crowdfunding.model.BannelData;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class JXCrowdAdapter extends BaseAdapter<BannelData, BannerViewHolder> {
    public JXCrowdAdapter(List<BannelData> list) {
        super(list);
    }

    @Override
    public BannerViewHolder createDelegate(int viewType) {
        return new BannerViewHolder();
    }

    @Override
    public void bindItem(BannerViewHolder holder, BannelData data, int position) {

        // The dp(40) total is subtracted once before halving. If dp(40) returns 120 on a
        // 1080-pixel-wide screen, the width is (1080 - 120) / 2 = 480.
        int maxSpace = DensityUtil.dp2px(40);

        // two images per row, 167:76 aspect ratio
        int imageWidth = (ScreenUtil.screenWidth - maxSpace) / 2;
        // Multiplying before dividing keeps integer precision. For width 480: 480 * 76 = 36480,
        // and 36480 / 167 = 218 after truncation.
        int imageHeight = imageWidth * 76 / 167;

        ViewGroup.LayoutParams params = holder.bannerImage.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        holder.bannerImage.setLayoutParams(params);

        StringBuilder url = new StringBuilder();
        url.append(data.cover)
                .append("?x-oss-process=image/resize,w_")
                .append(imageWidth);
        ImageLoader.loadRoundedImage(context, url.toString(), holder.bannerImage, DensityUtil.dp2px(4));

    }

}
