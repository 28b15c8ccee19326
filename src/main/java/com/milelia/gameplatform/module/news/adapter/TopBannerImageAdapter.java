/*
 * Binds the top banner rows. Each cover image is requested at full screen width, and the banner's
 * name and remark fill the title and subtitle.
 */
package com.milelia.gameplatform.module.news.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.AppConfig;
import com.milelia.gameplatform.adapter.TopBannerItem;
import com.milelia.gameplatform.module.crowdfunding.model.BannelData;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class TopBannerImageAdapter extends BaseAdapter<BannelData, TopBannerItem> {
    public TopBannerImageAdapter(List<BannelData> dataList) {
        super(dataList);
    }

    @Override
    public TopBannerItem createDelegate(int viewType) {
        return new TopBannerItem();
    }

    @Override
    public void bindItem(TopBannerItem holder, BannelData data, int position) {
        int width = AppConfig.screenWidth;
        // The full screen width is added as a resize query, so the server returns an image about
        // as wide as the banner. For example, a 1080-pixel screen gives
        // "...?x-oss-process=image/resize,w_1080".
        ImageLoader.loadImage(context, data.cover + "?x-oss-process=image/resize,w_" + width, holder.image);
        holder.bannerTitle.setText(data.name);
        holder.bannerSubTitle.setText(data.remark);
    }
}
