/*
 * Resolves the views of one user row in user_adapter_item, including a focus button, into public
 * fields. UserViewHolder uses the same layout, ids and fields, so the two classes bind the row
 * identically.
 */
package com.milelia.gameplatform.viewholder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

public class UserAltViewHolder extends AbstractItemDelegate {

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
        // btn_focus must be a Button or a subclass of it in the layout; otherwise this cast throws
        // ClassCastException when initView runs.
        focusButton = (Button) itemView.findViewById(R.id.btn_focus);
        userLevel = (TextView) itemView.findViewById(R.id.tv_user_level);
        identity = (ImageView) itemView.findViewById(R.id.iv_identity);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.user_adapter_item;
    }
}
