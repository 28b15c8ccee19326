/*
 * Resolves the header image, nickname, detail, user level and identity views of one user row into
 * public fields. It inflates other_adapter_item, the same layout OtherUserViewHolder uses, with
 * the same fields, so both classes bind it identically. Unlike the user_adapter_item holders, it
 * has no focus button.
 */
package com.milelia.gameplatform.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

public class OtherUserAltViewHolder extends AbstractItemDelegate {
    public ImageView header;
    public TextView nickname;
    public TextView detail;
    public TextView userLevel;
    public ImageView identity;

    @Override
    public void initView() {
        header = (ImageView) itemView.findViewById(R.id.iv_header);
        nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
        detail = (TextView) itemView.findViewById(R.id.tv_detail);
        userLevel = (TextView) itemView.findViewById(R.id.tv_user_level);
        identity = (ImageView) itemView.findViewById(R.id.iv_identity);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.other_adapter_item;
    }
}
