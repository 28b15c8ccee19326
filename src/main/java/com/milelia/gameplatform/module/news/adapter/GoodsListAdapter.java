/*
 * Binds goods list rows: a resized picture over a default placeholder, the name, the reason text
 * and a hot label. The buy button opens the item's link in a particular installed app, or in the
 * system browser when that app is missing.
 */
package com.milelia.gameplatform.module.news.adapter;

import android.app.Activity;
import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.adapter.ShopListItem;
import com.milelia.gameplatform.module.news.model.GoodsListModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter<GoodsListModel.DataBeanX.DataBean, ShopListItem> {
    public GoodsListAdapter(List<GoodsListModel.DataBeanX.DataBean> dataSet) {
        super(dataSet);
    }

    @Override
    public ShopListItem createDelegate(int viewType) {
        return new ShopListItem();
    }

    @Override
    public void bindItem(ShopListItem holder, GoodsListModel.DataBeanX.DataBean bean, int position) {
        // Appends an image-processing query asking the host for a resize to width 300, so each row
        // requests a small copy of the picture.
        String url = bean.picture+"?x-oss-process=image/resize,w_300";
        ImageLoader.loadImageWithPlaceholder(context, url,
                holder.goodsIcon, R.drawable.img_default);
        holder.goodsName.setText(bean.name);
        holder.recommendReason.setText(bean.desc);
        // Only is_hot equal to 1 shows the label; any other value sets it GONE so a recycled row
        // loses it.
        if (bean.is_hot == 1) {
            holder.labelView.setVisibility(View.VISIBLE);
        } else {
            holder.labelView.setVisibility(View.GONE);
        }

        holder.buyGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isFastClick()) {
                    // bean.url carries no scheme: the app path prefixes an app scheme and the
                    // browser path prefixes https, so the same value serves both. The app path
                    // casts context to Activity.
                    boolean install = AppUtils.isAppInstalled(context, "com.taobao.taobao");
                    if (install) {
                        AppUtils.openTaobaoDetail((Activity) context, "taobao://" + bean.url);
                    } else {
                        AppUtils.openInSystemBrowser(context, "https://" + bean.url);
                    }
                }
            }
        });
    }
}
