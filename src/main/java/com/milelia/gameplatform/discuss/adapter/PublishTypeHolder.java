/*
 * Binds the views of one choice in a list of post types. Each view is looked up by id in itemView
 * and kept in a public field that binding code sets, including the LinearLayout at ll_layout.
 * getLayoutId ignores viewType.
 */
package com.milelia.gameplatform.discuss.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class PublishTypeHolder extends AbstractItemDelegate {
    public ImageView typeIcon;
    public TextView typeName;
    public TextView intro;
    public ImageView chooseIcon;
    public LinearLayout layout;

    @Override
    public void initView() {
        typeIcon = (ImageView) itemView.findViewById(R.id.iv_type);
        typeName = (TextView) itemView.findViewById(R.id.tv_type);
        intro = (TextView) itemView.findViewById(R.id.tv_intro);
        chooseIcon = (ImageView) itemView.findViewById(R.id.iv_choose_type);
        layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.publish_type_adapter_item;
    }
}
