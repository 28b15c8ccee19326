/*
 * Holds the single image view of one goods image item.
 */
package com.milelia.gameplatform.crowdfunding.holder;

import android.widget.ImageView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class CrowdProjectImageViewHolder extends AbstractItemDelegate {
    public ImageView ivImg;

    @Override
    public void initView() {
        ivImg = itemView.findViewById(R.id.iv_img);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.crowd_project_good_image_item;
    }
}
