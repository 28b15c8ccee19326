/*
 * Binds album entries to photo holders for previewing. Each bind wraps the holder's image view in
 * a new ImageViewAttacher and picks long-image or reset scaling whenever the view's drawable
 * changes. It then loads the item's path into the view. Taps reach the optional click listener
 * through onViewTap.
 */
package com.calnelor.showpicture.photoview;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.ScreenUtil;
import com.calnelor.showpicture.CornorImageView;
import com.calnelor.showpicture.model.AlbumFileModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

public class PreviewAlbumAdapter extends BaseAdapter<AlbumFileModel, PhotoViewHolder> implements ImageViewAttacher.OnViewTapListener {
    private View.OnClickListener clickListener;

    public PreviewAlbumAdapter(List<AlbumFileModel> dataList) {
        super(dataList);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Only reached when a listener was set, because bindItem registers this tap
        // callback only if clickListener is non-null at bind time.
        clickListener.onClick(view);
    }

    @Override
    public int getItemViewType(int itemPosition) {
        return super.getItemViewType(itemPosition);
    }

    @Override
    public PhotoViewHolder createDelegate(int viewType) {
        return new PhotoViewHolder();
    }

    @Override
    public void bindItem(PhotoViewHolder holder, AlbumFileModel item, int position) {
        // A new attacher is made on every bind, so the delegate below and the tap registration act
        // on the attacher created for this item.
        ImageViewAttacher attacher = new ImageViewAttacher(holder.imageView);
        // This is checked at bind time, so a listener set after an item is bound takes effect only
        // when that item is bound again.
        if (clickListener != null) {
            attacher.setOnViewTapListener(this);
        }
        holder.imageView.setDelegate(new CornorImageView.DrawableDelegate() {
            @Override
            public void onDrawableChanged(Drawable drawable) {
                // Images taller than wide and taller than the screen are shown in long-image mode
                if (drawable != null && drawable.getIntrinsicHeight() > drawable.getIntrinsicWidth() && drawable.getIntrinsicHeight() > ScreenUtil.screenHeight) {

                    // For example, a 1080x5000 drawable on a 1920-pixel-high screen takes this
                    // branch, while a 4000x3000 drawable, which is wider than tall, goes to
                    // resetScale.
                    attacher.setLongImageMode(true);
                    attacher.applyLongImageScale();
                } else {
                    attacher.resetScale();
                }
            }
        });
        // The delegate is still attached for a null item; only the image load is skipped.
        if (item != null) {
            ImageLoader.loadImage(context, item.mPath, holder.imageView);
        }
    }


    /**
     * Call this before items are bound, because bindItem reads this field to decide whether to
     * register the tap callback.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
