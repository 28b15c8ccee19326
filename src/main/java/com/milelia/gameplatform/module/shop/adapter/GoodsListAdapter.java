/*
 * Shows shop goods as rows. The base adapter asks createDelegate for a holder, which is always a
 * GoodsViewHolder because viewType is ignored. It then calls the Object overload of bindItem,
 * which casts the element and forwards it to the typed overload. The typed bindItem fills the
 * image, name, description and hot tag, and wires the buy button to open the item's url.
 * updateData swaps the whole backing list and redraws.
 */
package com.milelia.gameplatform.module.shop.adapter;

import android.app.Activity;
import android.view.View;

import com.calnelor.baselib.adapter.ItemDelegate;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.shop.holder.GoodsViewHolder;
import com.milelia.gameplatform.module.shop.model.GoodsListModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds shop goods rows; each list element must be a GoodsListModel.DataBeanX.DataBean or the cast
 * in bindItem throws.
 */
public class GoodsListAdapter extends com.calnelor.baselib.adapter.BaseAdapter {

    public GoodsListAdapter(List items) {
        super(items);
    }

    /**
     * Keeps the given list itself rather than a copy, so rows the caller appends to it later show
     * after notifyDataSetChanged.
     */
    public void updateData(ArrayList<GoodsListModel.DataBeanX.DataBean> data) {
        dataList = data;
        notifyDataSetChanged();
    }

    @Override
    public ItemDelegate createDelegate(int viewType) {
        return createViewHolder(viewType);
    }

    public GoodsViewHolder createViewHolder(int viewType) {
        return new GoodsViewHolder();
    }

    @Override
    public void bindItem(ItemDelegate holder, Object viewModel, int position) {
        GoodsListModel.DataBeanX.DataBean data = (GoodsListModel.DataBeanX.DataBean) viewModel;
        bindItem((GoodsViewHolder) holder, data, position);
    }

    public void bindItem(GoodsViewHolder viewBinder, final GoodsListModel.DataBeanX.DataBean data, int position) {
        // A fixed query string is appended to the picture URL before loading, and img_default
        // shows until the image arrives.
        ImageLoader.loadImageWithPlaceholder(context, data.picture + "?x-oss-process=image/resize,w_300", viewBinder.image, R.drawable.img_default);
        viewBinder.name.setText(data.name);

        viewBinder.desc.setText(data.desc);

        // Both branches set visibility, so a recycled row never keeps the hot tag of an item bound
        // to it earlier; only is_hot equal to 1 shows the tag.
        if (data.is_hot == 1) {
            viewBinder.hotTag.setVisibility(View.VISIBLE);
        } else {
            viewBinder.hotTag.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and captures this row's final data, so a tap
        // opens the url of the item now shown; isFastClick drops rapid repeat taps.
        viewBinder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastClick()) {
                    // Open in the Taobao app when installed, otherwise in the browser
                    if (AppUtils.isAppInstalled(context, "com.taobao.taobao")) {
                        AppUtils.openInSystemBrowser((Activity) context, "taobao://" + data.url);
                    } else {
                        AppUtils.openInSystemBrowser(context, "https://" + data.url);
                    }
                }
            }
        });
    }
}
