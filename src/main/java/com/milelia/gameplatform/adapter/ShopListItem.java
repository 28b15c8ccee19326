/*
 * Binds a shop list row, with the goods icon, a LabelView, the goods name, a recommend reason and
 * a buy text. Each is found by id in itemView during initView, from the layout getLayoutId
 * returns.
 */
package com.milelia.gameplatform.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.view.LabelView;

public class ShopListItem extends AbstractItemDelegate {

    public ImageView goodsIcon;
    public LabelView labelView;
    public TextView goodsName;
    public TextView recommendReason;
    public TextView buyGoods;

    /**
     * The recommend_reason and labelView ids are the same as in RelatedBoardGameItem, though the
     * layout differs.
     */
    @Override
    public void initView() {
        goodsIcon = itemView.findViewById(R.id.iv_goods_icon);
        labelView = itemView.findViewById(R.id.labelView);
        goodsName = itemView.findViewById(R.id.tv_goods_name);
        recommendReason = itemView.findViewById(R.id.tv_recommend_reason);
        buyGoods = itemView.findViewById(R.id.tv_buy_goods);
    }

    /**
     * layoutType is ignored.
     */
    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.shop_list_adapter_item;
    }
}
