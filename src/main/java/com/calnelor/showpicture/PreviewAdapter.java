/*
 * Builds one zoomable CornorImageView per pager page from a list whose items are AlbumFileModel
 * entries or path strings, and decodes the bitmap synchronously inside instantiateItem. Each page
 * gets its own ImageViewAttacher. A drawable delegate on the view picks long-image scaling or a
 * scale reset whenever the drawable changes. Taps go from the attacher to this adapter and then to
 * the click listener, which must be set before pages are built. Items of any other type give an
 * empty page.
 */
package com.calnelor.showpicture;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.calnelor.baselib.util.BitmapUtils;
import com.calnelor.baselib.util.ScreenUtil;
import com.calnelor.showpicture.model.AlbumFileModel;
import com.calnelor.showpicture.photoview.ImageViewAttacher;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览Adapter
 */
public class PreviewAdapter<T> extends PagerAdapter implements ImageViewAttacher.OnViewTapListener {
    private View.OnClickListener clickListener;
    private List<T> items;

    public PreviewAdapter(List<T> items) {
        this.items = items;
    }

    private void showBitmap(Bitmap bitmap, CornorImageView photoView) {
        // The bitmap is shown in both branches; at or above screen width the view is also capped
        // at the screen width, so a 1440-wide bitmap on a 1080-wide screen gets max width 1080.
        if (bitmap.getWidth() < ScreenUtil.screenWidth) {
            photoView.setImageBitmap(bitmap);
        } else {
            photoView.setImageBitmap(bitmap);
            photoView.setMaxWidth(ScreenUtil.screenWidth);
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Only reached for pages created while clickListener was set, since instantiateItem
        // registers this adapter only then.
        clickListener.onClick(view);
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return items == null ? 0 : items.size();
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
        // The pager then calls getItemPosition for each existing page to decide which pages to
        // keep.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // The object is the page view returned by instantiateItem; when it is not found in items,
        // POSITION_NONE makes the pager destroy and recreate that page.
        int index = items.indexOf(object);
        if (index == -1) {
            index = POSITION_NONE;
        }
        return index;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CornorImageView photoView = new CornorImageView(container.getContext());
        // The view is added to the container here and also returned, so it is the page key that
        // isViewFromObject checks and destroyItem removes.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ImageViewAttacher attacher = new ImageViewAttacher(photoView);
        if (clickListener != null) {
            attacher.setOnViewTapListener(this);
        }
        photoView.setDelegate(new CornorImageView.DrawableDelegate() {
            @Override
            public void onDrawableChanged(Drawable drawable) {
                // 比屏幕更高的竖长图单独处理
                if (drawable != null) {
                    // A 1080x5000 drawable on a screen 2340 high is taller than wide and taller
                    // than the screen, so it enters long-image mode; a 1080x1920 drawable resets
                    // the scale.
                    if (drawable.getIntrinsicHeight() > drawable.getIntrinsicWidth() && drawable.getIntrinsicHeight() > ScreenUtil.screenHeight) {
                        attacher.setLongImageMode(true);
                        attacher.applyLongImageScale();
                    } else {
                        attacher.resetScale();
                    }
                } else {
                    attacher.resetScale();
                }
            }
        });
        // A null item matches neither instanceof check and leaves the page empty.
        if (items.get(position) instanceof AlbumFileModel) {
            AlbumFileModel mediaChoose = (AlbumFileModel) items.get(position);
            Bitmap bitmap = null;
            // An image loads the full bitmap, a video a thumbnail; any other type leaves
            // the view blank.
            if (mediaChoose != null && mediaChoose.mMediaType == AlbumFileModel.TYPE_IMAGE) {
                bitmap = BitmapUtils.loadBitmapFromPath(mediaChoose.mPath);
            } else if (mediaChoose != null && mediaChoose.mMediaType == AlbumFileModel.TYPE_VIDEO) {
                bitmap = BitmapUtils.getVideoThumbnailFromMediaStore(mediaChoose.mPath);
            }
            // A null bitmap leaves the page blank.
            if (bitmap != null) {
                showBitmap(bitmap, photoView);
            }
        } else if (items.get(position) instanceof String) {
            Bitmap bitmap = BitmapUtils.loadBitmapFromPath((String) items.get(position));
            if (bitmap != null) {
                showBitmap(bitmap, photoView);
            }
        }
        return photoView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
