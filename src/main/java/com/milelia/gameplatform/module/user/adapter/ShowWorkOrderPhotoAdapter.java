/*
 * Shows a list of photo URLs as rounded thumbnails. Taps go to an optional listener together with
 * the photo view and the row position.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.common.view.holder.ShowWorkOrderPhotoViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.circle.model.ImgsBean;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class ShowWorkOrderPhotoAdapter extends BaseAdapter<ImgsBean, ShowWorkOrderPhotoViewHolder> {

    /**
     * May stay null, and taps are then ignored. It is read at tap time, so a listener set after
     * binding still takes effect.
     */
    private PhotoClickListener photoClickListener;

    public ShowWorkOrderPhotoAdapter(List<ImgsBean> list) {
        super(list);
    }

    @Override
    public void bindItem(ShowWorkOrderPhotoViewHolder holder, ImgsBean photoData, int position) {
        // An empty url skips loading and clears the view's current image.
        if (!TextUtils.isEmpty(photoData.url)) {
            // Requests a width of 73 dp in pixels and draws 5 dp rounded corners.
            ImageLoader.loadRoundedImage(context, photoData.url + "?x-oss-process=image/resize,w_"
                    + DensityUtil.dp2px(73), holder.photo, DensityUtil.dp2px(5));
        } else {
            holder.photo.setImageDrawable(null);
        }

        // A new click listener is installed on every bind, replacing the one from the view's
        // previous row. It captures this bind's position.
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photoClickListener != null) {
                    photoClickListener.onPhotoClick(holder.photo, position);
                }
            }
        });
    }

    @Override
    public ShowWorkOrderPhotoViewHolder createDelegate(int viewType) {
        return new ShowWorkOrderPhotoViewHolder();
    }

    /**
     * Receives the tapped ImageView and the position captured when the row was bound.
     */
    public interface PhotoClickListener {
        void onPhotoClick(ImageView imageView, int pos);
    }

    public void setPhotoClickListener(PhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }
}
