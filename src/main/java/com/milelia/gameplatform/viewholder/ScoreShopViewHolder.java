/*
 * Resolves the image, intro text and score text of one score shop list row into public fields that
 * binding code can then set. getLayoutId returns score_shop_list_adapter_item whatever the
 * viewType.
 */
package com.milelia.gameplatform.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

public class ScoreShopViewHolder extends AbstractItemDelegate {

    public ImageView shopImage;
    public TextView shopIntro;
    public TextView shopScore;

    @Override
    public void initView() {
        shopImage = itemView.findViewById(R.id.iv_shop_img);
        shopIntro = itemView.findViewById(R.id.tv_shop_intro);
        shopScore = itemView.findViewById(R.id.tv_shop_score);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.score_shop_list_adapter_item;
    }
}
