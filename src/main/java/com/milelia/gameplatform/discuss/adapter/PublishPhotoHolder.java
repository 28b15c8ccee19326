/*
 * Binds the views of one photo tile on the publish screen: the photo itself, a re-upload area, a
 * progress bar and a delete icon, each kept in a public field.
 */
package com.milelia.gameplatform.discuss.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.calnelor.showpicture.CornorImageView;
import com.milelia.gameplatform.R;

public class PublishPhotoHolder extends AbstractItemDelegate {
    public CornorImageView photo;
    public LinearLayout reuploadLayout;
    public ProgressBar progressBar;
    public ImageView deleteIcon;

    @Override
    public void initView() {
       // The view at iv_photo must be a CornorImageView, not just any ImageView, or this cast
       // throws ClassCastException.
       photo = (CornorImageView) itemView.findViewById(R.id.iv_photo);
        reuploadLayout = (LinearLayout) itemView.findViewById(R.id.ll_reupload);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        deleteIcon = (ImageView) itemView.findViewById(R.id.iv_del);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.publish_photo_item;
    }
}
