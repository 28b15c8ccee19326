/*
 * Caches the single photo view of a work-order log picture for image loading by the binding code.
 */
package com.milelia.gameplatform.common.view.holder;

import android.widget.ImageView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

/**
 * One photo shown in a work order log.
 */
public class ShowWorkOrderPhotoViewHolder extends AbstractItemDelegate {

    public ImageView photo;

    @Override
    public void initView() {
        // The cast fails with ClassCastException if iv_photo is not an ImageView.
        photo = (ImageView) itemView.findViewById(R.id.iv_photo);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_show_work_order_photo;
    }
}
