/*
 * Resolves the header, nickname, detail, focus button, user level and identity views of one user
 * row into public fields, reading them from the inflated user_adapter_item. The layout and lookups
 * match UserAltViewHolder, so editing that layout affects both classes.
 */
package com.milelia.gameplatform.viewholder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

public class UserViewHolder extends AbstractItemDelegate {

    public ImageView header;
    public TextView nickname;
    public TextView detail;
    public Button focusButton;
    public TextView userLevel;
    public ImageView identity;

    @Override
    public void initView() {
        header = (ImageView) itemView.findViewById(R.id.iv_header);
        nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
        detail = (TextView) itemView.findViewById(R.id.tv_detail);
        focusButton = (Button) itemView.findViewById(R.id.btn_focus);
        userLevel = (TextView) itemView.findViewById(R.id.tv_user_level);
        identity = (ImageView) itemView.findViewById(R.id.iv_identity);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.user_adapter_item;
    }
}
