/*
 * Binds the single ImageView of one photo in a post's photo display. getLayoutId returns the same
 * layout whatever the view type.
 */
package com.milelia.gameplatform.discuss.adapter;

import android.widget.ImageView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;

public class ShowDiscussPhotoHolder extends AbstractItemDelegate {
    public ImageView photo;

    @Override
    public void initView() {
        photo = (ImageView) itemView.findViewById(R.id.iv_photo);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.show_disscuss_photo_item;
    }
}
