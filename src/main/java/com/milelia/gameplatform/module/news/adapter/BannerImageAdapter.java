/*
 * Binds banner rows that may hold one of two model kinds: a shop picture is loaded resized to the
 * screen width, a banner entry loads its cover without resizing, and any other type leaves the
 * image untouched.
 */
package com.milelia.gameplatform.module.news.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.AppConfig;
import com.milelia.gameplatform.adapter.BannerImageItem;
import com.milelia.gameplatform.module.crowdfunding.model.BannelData;
import com.milelia.gameplatform.module.news.model.ShopProfileModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class BannerImageAdapter<T> extends BaseAdapter<T, BannerImageItem> {
    public BannerImageAdapter(List<T> dataSet) {
        super(dataSet);
    }

    @Override
    public BannerImageItem createDelegate(int viewType) {
        return new BannerImageItem();
    }

    @Override
    public void bindItem(BannerImageItem holder, T model, int position) {
        if (model instanceof ShopProfileModel.DataBean.PictureBean) {
            ShopProfileModel.DataBean.PictureBean pictureBean = (ShopProfileModel.DataBean.PictureBean) model;
            int after_width = AppConfig.screenWidth;
            // Height keeps a 375:150 ratio to the width, and multiplying before dividing keeps
            // integer precision, so a 1080-pixel screen gives 1080*150/375 = 432.
            int after_height = (after_width * 150 / 375);
            ImageLoader.loadImageResized(context, pictureBean.pic_url, holder.image, after_width, after_height);
        } else if (model instanceof BannelData) {
            BannelData data = (BannelData)model;
            ImageLoader.loadImage(context, data.cover, holder.image);
        }
    }
}
