/*
 * Caches the photo, delete, progress and retry views of one photo slot, found once in initView.
 * This lets binding switch the slot between uploading, failed and done by toggling visibility.
 */
package com.milelia.gameplatform.core.view.holder;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

/**
 * One photo slot of a new work order: photo, delete, upload progress and retry.
 */
public class WorkOrderPhotoHolder extends AbstractItemDelegate {

    public ImageView photoView;
    public ImageView deleteView;
    /**
     * ProgressBar clamps progress to the range 0 to max, with max 100 unless the layout or binding
     * sets it.
     */
    public ProgressBar progressView;
    public ImageView retryView;

    @Override
    public void initView() {
        photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
        deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        progressView = (ProgressBar) itemView.findViewById(R.id.pb_progress);
        // Retry and delete are separate ImageViews, so each can have its own click listener and
        // visibility.
        retryView = (ImageView) itemView.findViewById(R.id.iv_retry);
    }

    @Override
    public int getLayoutId(int viewType) {
        // viewType is ignored; every slot uses this layout.
        return R.layout.item_work_order_photo;
    }
}
