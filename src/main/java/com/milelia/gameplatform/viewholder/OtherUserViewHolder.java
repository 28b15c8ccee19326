/*
 * Looks up five views of one user row (header, nickname, detail, level and identity) and keeps
 * them in public fields. Its fields, ids and layout match OtherUserAltViewHolder exactly, so a
 * change to other_adapter_item affects both classes alike.
 */
package com.milelia.gameplatform.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

public class OtherUserViewHolder extends AbstractItemDelegate {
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
