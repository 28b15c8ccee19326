/*
 * Shows the photos attached to a work order, plus an add tile, in at most three cells.
 * getItemCount and isAddPosition together decide which cell is the add tile: with fewer than three
 * photos, the slot right after the last photo becomes the add tile, and with three or more, only
 * the first three photos appear. Each photo cell loads its image from srcDir, shows an upload
 * overlay based on its status, and sends photo, retry and delete taps to an OnPhotoActionListener.
 * updateItemState redraws only the overlay of one visible cell, so progress changes need no full
 * rebind.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.adapter.BaseViewHolder;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.core.view.holder.WorkOrderPhotoHolder;
import com.milelia.gameplatform.module.circle.model.PhotoModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.DensityUtil;

import java.util.List;

public class WorkOrderPhotoAdapter extends BaseAdapter<PhotoModel, WorkOrderPhotoHolder> {

    /**
     * Set to 5dp in pixels in the constructor, so the rounded loader branch is taken whenever
     * dp2px returns a positive value.
     */
    private int cornerRadius;

    public WorkOrderPhotoAdapter(List<PhotoModel> photos) {
        super(photos);
        cornerRadius = DensityUtil.dp2px(5);
    }

    @Override
    public int getItemCount() {
        if(dataList == null || dataList.size() == 0 ) {
            // A null or empty list still yields one cell, so the add tile is shown.
            return 1;
        }
        // one extra slot for the add button, at most three items
        return dataList.size() < 3 ? dataList.size() + 1 : 3;
    }

    @Override
    public WorkOrderPhotoHolder createDelegate(int viewType) {
        return new WorkOrderPhotoHolder();
    }

    public boolean isAddPosition(int position) {
        // Example: with 2 photos, position 2 is the add tile; with 3 photos, no position is.
        return  dataList.size() < 3 && position == dataList.size();
    }

    @Override
    public void bindItem(WorkOrderPhotoHolder holder, final PhotoModel model, final int position) {
        // Handles the lone cell of an empty list, where no model is bound; otherwise the add slot
        // is found by position.
        if (model == null && getItemCount() == 1) {
            showAddButton(holder, position);
        } else if (isAddPosition(position)) {
            showAddButton(holder, position);
        } else {
            // Shown again here because showAddButton hides it and holders are recycled between add
            // and photo cells.
            holder.deleteView.setVisibility(View.VISIBLE);
            // An empty srcDir skips loading and leaves whatever image the recycled view already
            // had.
            if (!TextUtils.isEmpty(model.srcDir)) {
                if(cornerRadius > 0) {
                    ImageLoader.loadRoundedImage(context, model.srcDir, holder.photoView, cornerRadius);
                } else {
                    ImageLoader.loadImageWithPlaceholder(context, model.srcDir, holder.photoView, R.drawable.ic_img_loading);
                }
            }
            // Status 0 and 2 hide both overlays, 3 shows the retry view, 1 shows progress; other
            // values keep the old visibility.
            switch (model.status) {

                case 0:
                case 2:
                    holder.retryView.setVisibility(View.GONE);
                    holder.progressView.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.retryView.setVisibility(View.VISIBLE);
                    holder.progressView.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.retryView.setVisibility(View.GONE);
                    holder.progressView.setVisibility(View.VISIBLE);
                    holder.progressView.setProgress(model.progress);
                    break;
                default:
                    break;
            }
            // The listeners capture the position and model from this bind, so after items move, a
            // cell must be rebound before its callbacks report the new position.
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPhotoClick(position, model);
                }
            });

            // The retry view triggers onRetryClick.
            holder.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRetryClick(position, model);
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeleteClick(position, model);
                }
            });
        }
    }

    /**
     * Clears the overlays and delete view that a recycled photo cell may have left visible, and
     * routes the tap to onAddClick with this position.
     */
    private void showAddButton(WorkOrderPhotoHolder holder, final int position) {
        holder.photoView.setImageResource(R.drawable.work_order_plus);
        holder.deleteView.setVisibility(View.GONE);
        holder.retryView.setVisibility(View.GONE);
        holder.progressView.setVisibility(View.GONE);
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddClick(position);
            }
        });
    }
    public interface OnPhotoActionListener {
        void onAddClick(int position);
        void onPhotoClick(int position, PhotoModel model);
        void onRetryClick(int position, PhotoModel model);
        void onDeleteClick(int position, PhotoModel model);

    }
    private OnPhotoActionListener listener;

    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }


    /**
     * Works only on a holder currently attached at that position; if the cell is off-screen,
     * findViewHolderForAdapterPosition gives null and nothing is redrawn.
     */
    public void updateItemState(RecyclerView recyclerView, PhotoModel model, int position) {
        if (recyclerView != null && position != RecyclerView.NO_POSITION) {
            BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                return;
            }
            // The delegate holds the WorkOrderPhotoHolder that createDelegate built for this row.
            WorkOrderPhotoHolder photoHolder = (WorkOrderPhotoHolder) holder.delegate;
            if (photoHolder != null) {
                // Uses the same status-to-overlay mapping as bindItem, so the two switches must be
                // changed together.
                switch (model.status) {
                    case 0:
                    case 2:
                        photoHolder.retryView.setVisibility(View.GONE);
                        photoHolder.progressView.setVisibility(View.GONE);
                        break;
                    case 3:
                        photoHolder.retryView.setVisibility(View.VISIBLE);
                        photoHolder.progressView.setVisibility(View.GONE);
                        break;
                    case 1:
                        photoHolder.retryView.setVisibility(View.GONE);
                        photoHolder.progressView.setVisibility(View.VISIBLE);
                        photoHolder.progressView.setProgress(model.progress);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
