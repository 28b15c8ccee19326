/*
 * Shows the photos picked for a post in a grid of at most 9 cells. While there are fewer than 9
 * photos, a "+" add cell follows them. getItemCount adds that cell and isAddPosition finds it, and
 * bindItem shows either the add cell or a photo with its upload state taken from model.status.
 * Taps go to a PhotoListener that must be set with setListener before any tap. updateProgress
 * refreshes the upload views of one visible cell without rebinding the list.
 */
package com.milelia.gameplatform.module.circle.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.adapter.BaseViewHolder;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.discuss.adapter.PublishPhotoHolder;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.module.circle.model.PhotoModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class PhotoAdapter extends BaseAdapter<PhotoModel, PublishPhotoHolder> {

   private PhotoListener listener;
   /**
    * Set when the adapter is constructed, as 3dp in pixels.
    */
   private int cornerRadius = AppUtils.dp2px(3.0f);

   public PhotoAdapter(List<PhotoModel> photoModelList) {
      super(photoModelList);
   }

   /**
    * A null or empty list gives 1 (only the add cell), 4 photos give 5 and 8 give 9. At 9 or more
    * it stays 9 with no add cell, so photos past the ninth are never shown.
    */
   @Override
   public int getItemCount() {
      if (dataList == null || dataList.size() == 0) {
         return 1;
      } else {
         if (dataList.size() < 9) {
            return dataList.size() + 1;
         } else {
            return 9;
         }
      }
   }

   @Override
   public PublishPhotoHolder createDelegate(int viewType) {
      return new PublishPhotoHolder();
   }

   /**
    * Requires a non-null dataList. With 3 photos only position 3 is the add cell, and with 9 or
    * more no position is.
    */
   public boolean isAddPosition(int position) {
      if (dataList.size() < 9 && position == dataList.size()) {
         return true;
      }
      return false;
   }

   @Override
   public void bindItem(PublishPhotoHolder holder, PhotoModel model, int position) {
      // Covers the single cell shown for an empty or null list. Checking this first keeps
      // isAddPosition from reading the size of a null list.
      if (model == null && getItemCount() == 1) {
         bindAddButton(holder, position);
      } else {
         if (isAddPosition(position)) {
            bindAddButton(holder, position);
         } else {
            if (cornerRadius > 0) {
               holder.photo.setCornerRadius(cornerRadius);
            }
            holder.deleteIcon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(model.srcDir)) {
               ImageLoader.loadImageWithPlaceholder(context, model.srcDir, holder.photo, R.drawable.ic_img_loading);
            }
            // Statuses 0 and 2 hide both the retry and progress views. Status 3 shows retry and
            // status 1 shows the progress bar at model.progress. Any other value leaves those
            // views as they were.
            switch (model.status) {
               case 0:
               case 2:
                  holder.reuploadLayout.setVisibility(View.GONE);
                  holder.progressBar.setVisibility(View.GONE);
                  break;
               case 3: //上传失败
                  holder.reuploadLayout.setVisibility(View.VISIBLE);
                  holder.progressBar.setVisibility(View.GONE);
                  break;
               case 1: //正在上传
                  holder.reuploadLayout.setVisibility(View.GONE);
                  holder.progressBar.setVisibility(View.VISIBLE);
                  holder.progressBar.setProgress(model.progress);
                  break;
            }

            // The listener is called without a null check, so setListener must come before any
            // tap.
            holder.photo.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  listener.onPhotoClick(position, model);
               }
            });
            holder.reuploadLayout.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  listener.onRetryClick(position, model);
               }
            });
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  listener.onDeleteClick(position, model);
               }
            });
         }
      }
   }

   /**
    * Resets the delete, retry and progress views because the recycled holder may last have shown a
    * photo.
    */
   private void bindAddButton(PublishPhotoHolder holder, int position) {
      holder.photo.setImageResource(R.drawable.ic_plus);
      holder.deleteIcon.setVisibility(View.GONE);
      holder.reuploadLayout.setVisibility(View.GONE);
      holder.progressBar.setVisibility(View.GONE);
      holder.photo.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            listener.onAddClick(position);
         }
      });
   }

   public void setListener(PhotoListener listener) {
      this.listener = listener;
   }

   public interface PhotoListener {
      void onAddClick(int position);

      void onPhotoClick(int position, PhotoModel model);

      void onRetryClick(int position, PhotoModel model);

      void onDeleteClick(int position, PhotoModel model);
   }

   /**
    * Returns early when the RecyclerView is null, the position is -1, or no view holder is bound
    * at that position, such as when the cell is off screen. Otherwise it applies the same status
    * switch as bindItem to the cell that is on screen.
    */
   public void updateProgress(RecyclerView recyclerView, PhotoModel model, int position) {
      if (recyclerView == null || position == -1) {
         return;
      }
      BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
      if (viewHolder == null) {
         return;
      }
      // The holder's delegate is cast to PublishPhotoHolder, the type createDelegate returns.
      PublishPhotoHolder holder = (PublishPhotoHolder) (viewHolder).delegate;
      if (holder != null) {
         switch (model.status) {
            case 0:
            case 2:
               holder.reuploadLayout.setVisibility(View.GONE);
               holder.progressBar.setVisibility(View.GONE);
               break;
            case 3: //上传失败
               holder.reuploadLayout.setVisibility(View.VISIBLE);
               holder.progressBar.setVisibility(View.GONE);
               break;
            case 1: //正在上传
               holder.reuploadLayout.setVisibility(View.GONE);
               holder.progressBar.setVisibility(View.VISIBLE);
               holder.progressBar.setProgress(model.progress);
               break;
         }
      }
   }
}
