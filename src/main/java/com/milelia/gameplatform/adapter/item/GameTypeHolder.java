/*
 * Binds the title and the choose icon of one game type row, so adapter code can set them.
 */
package com.milelia.gameplatform.adapter.item;

import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class GameTypeHolder extends AbstractItemDelegate {
    public TextView title;
    public ImageView chooseIcon;

    @Override
    public void initView() {
        title = itemView.findViewById(R.id.tv_title);
        chooseIcon = itemView.findViewById(R.id.iv_choose_type);
    }

    @Override
    public int getLayoutId(int viewType) {
        // viewType is not read; every row uses game_type_adapter_item.
        return R.layout.game_type_adapter_item;
    }
}
