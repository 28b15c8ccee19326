/*
 * Binds each prize row with an icon chosen by prize type and the prize name, and shows a divider
 * under every row except the last.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.common.view.holder.LevelPrizeViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.user.model.PrizesData;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class LevelPrizesAdapter extends BaseAdapter<PrizesData, LevelPrizeViewHolder> {

    public LevelPrizesAdapter(List<PrizesData> list) {
        super(list);
    }

    @Override
    public void bindItem(LevelPrizeViewHolder holder, PrizesData item, int position) {
        // Types 1 and 2 use bundled drawables, and type 3 loads the item's icon URL with a resize
        // width of 40 dp in pixels. Any other type leaves the icon untouched, so a recycled view
        // keeps its previous image.
        if (item.type == 1) {
            holder.icon.setImageResource(R.drawable.score_gift);
        }else if (item.type == 2){
            holder.icon.setImageResource(R.drawable.coupon_gift);
        }else if (item.type == 3){
            ImageLoader.loadImage(context, item.icon + "?x-oss-process=image/resize,w_"
                    + DensityUtil.dp2px(40), holder.icon);
        }

        holder.name.setText(item.name);
        // The divider is hidden only on the last row.
        if (position != dataList.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public LevelPrizeViewHolder createDelegate(int viewType) {
        return new LevelPrizeViewHolder();
    }
}
