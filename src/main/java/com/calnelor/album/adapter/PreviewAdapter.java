/*
 * ViewPager adapter that builds a fresh image view for each page and attaches a CenterCropAttacher
 * to it for gestures. It fills the view with the full bitmap for images or a media-store thumbnail
 * for videos. When the drawable changes, a drawable taller than it is wide and taller than
 * AppConfig.imageMaxHeight switches the attacher into crop mode; any other drawable resets the
 * zoom. Taps are forwarded to the item click listener. The view itself is the page key, which is
 * why destroyItem removes it and isViewFromObject compares by identity.
 */
package com.calnelor.album.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.calnelor.album.AlbumFile;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.util.BitmapUtils;
import com.calnelor.showpicture.CornorImageView;
import com.calnelor.showpicture.photoview.CenterCropAttacher;
import com.calnelor.showpicture.photoview.ImageViewAttacher;

import java.util.List;

/**
 * 预览适配器
 */
public class PreviewAdapter extends PagerAdapter implements ImageViewAttacher.OnViewTapListener {

    /**
     * Held by reference; getCount re-reads its size, and a null list gives zero pages.
     */
    private List<AlbumFile> albums;
    private View.OnClickListener itemClickListener;

    public PreviewAdapter(List<AlbumFile> albums) {
        this.albums = albums;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Only wired up when a listener existed as the page was created, see instantiateItem.
        itemClickListener.onClick(view);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CornorImageView imageView = new CornorImageView(container.getContext());
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final CenterCropAttacher attacher = new CenterCropAttacher(imageView);
        // Tap handling is attached per page at creation, so the listener must be set before pages
        // are instantiated for them to respond.
        if (itemClickListener != null) {
            attacher.setOnViewTapListener(this);
        }
        imageView.setDelegate(new CornorImageView.DrawableDelegate() {
            @Override
            public void onDrawableChanged(Drawable drawable) {
                // E.g. a 1000x5000 drawable enables crop when imageMaxHeight is below 5000. A
                // 5000x1000 one never does, since it is not taller than wide.
                if (drawable != null && drawable.getIntrinsicHeight() > drawable.getIntrinsicWidth() && drawable.getIntrinsicHeight() > AppConfig.imageMaxHeight) {
                    // 打开裁剪
                    attacher.setCropEnabled(true);
                    // Makes the attacher re-read the current drawable now that crop mode is on.
                    attacher.refreshDrawable();
                } else {
                    // 重置放大状态
                    attacher.resetScale();
                }
            }
        });

        AlbumFile albumFile = albums.get(position);
        Bitmap bitmap = null;
        // A null entry, another media type, or a failed load leaves a blank page that is still
        // added to the pager.
        if (albumFile != null) {
            if (albumFile.getMediaType() == AlbumFile.TYPE_IMAGE) {
                bitmap = BitmapUtils.loadBitmapFromPath(albumFile.getPath());
            } else if (albumFile.getMediaType() == AlbumFile.TYPE_VIDEO) {
                bitmap = BitmapUtils.getVideoThumbnailFromMediaStore(albumFile.getPath());
            }

            if (bitmap != null) {
                // Both branches set the bitmap; bitmaps at least imageMaxWidth wide also cap the
                // view's maximum width.
                if (bitmap.getWidth() < AppConfig.imageMaxWidth) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageBitmap(bitmap);
                    imageView.setMaxWidth(AppConfig.imageMaxWidth);
                }
            }
        }

        return imageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }
}
