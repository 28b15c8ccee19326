/*
 * Row delegate showing a single photo: its layout is simple_photo_item, and initView stores the
 * iv_photo view.
 */
package com.milelia.gameplatform.crowdfunding.holder;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.calnelor.showpicture.CornorImageView;
import com.milelia.gameplatform.R;

public class SimplePhotoItem extends AbstractItemDelegate{
    public CornorImageView photoView;

    @Override
    public void initView() {
        // The explicit cast throws ClassCastException if iv_photo is not a CornorImageView.
        photoView = (CornorImageView) itemView.findViewById(R.id.iv_photo);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.simple_photo_item;
    }
}
