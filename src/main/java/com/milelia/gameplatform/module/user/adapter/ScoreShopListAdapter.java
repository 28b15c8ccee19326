/*
 * Binds score-shop goods to rows showing the product image, its title and its price in points.
 */
package com.milelia.gameplatform.module.user.adapter;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.viewholder.ScoreShopViewHolder;
import com.milelia.gameplatform.module.user.model.ShopGoodsData;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class ScoreShopListAdapter extends BaseAdapter<ShopGoodsData, ScoreShopViewHolder> {

    public ScoreShopListAdapter(List<ShopGoodsData> dataSet) {
        super(dataSet);
    }

    @Override
    public ScoreShopViewHolder createDelegate(int viewType) {
        return new ScoreShopViewHolder();
    }

    @Override
    public void bindItem(ScoreShopViewHolder holder, ShopGoodsData item, int position) {
        ImageLoader.loadImage(context, item.img_url, holder.shopImage);
        holder.shopIntro.setText(item.title);
        // The points value is followed by a fixed label with no space.
        holder.shopScore.setText(item.point + "积分");
    }
}
