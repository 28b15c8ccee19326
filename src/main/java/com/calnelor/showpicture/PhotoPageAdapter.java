/*
 * Supplies the pages of the photo preview pager, building one corner image view per path on
 * demand. Each page gets a CenterCropAttacher wired to the shared tap listener and a drawable
 * delegate, then its image is loaded asynchronously through ImageLoader. Replacing the path list
 * through setPhotoPaths triggers notifyDataSetChanged, and getItemPosition decides which existing
 * pages the pager rebuilds.
 */
package com.calnelor.showpicture;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.showpicture.photoview.CenterCropAttacher;
import com.calnelor.showpicture.photoview.ImageViewAttacher;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.ArrayList;

/**
 * 图片预览适配器
 */
public class PhotoPageAdapter extends PagerAdapter {

    /**
     * Image paths in page order; when null, the pager shows zero pages.
     */
    private ArrayList<String> photoPaths;
    /**
     * Shared by every page's attacher, so taps on any photo reach the same listener.
     */
    private ImageViewAttacher.OnViewTapListener tapListener;

    public PhotoPageAdapter(ImageViewAttacher.OnViewTapListener tapListener, ArrayList<String> photoPaths) {
        this.tapListener = tapListener;
        this.photoPaths = photoPaths;
    }

    @Override
    public int getCount() {
        return photoPaths == null ? 0 : photoPaths.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Looks the page object up among the path strings; an object that is not found reports
        // POSITION_NONE, which makes ViewPager destroy and rebuild that page after
        // notifyDataSetChanged.
        final int index = photoPaths.indexOf(object);
        if (index == -1) {
            return POSITION_NONE;
        } else {
            return index;
        }
    }

    @Override
    public View instantiateItem(final ViewGroup container, final int position) {
        final CornorImageView view = new CornorImageView(container.getContext());
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The attacher handles gestures on the view, and the delegate below sets its crop and
        // scale state whenever the drawable changes.
        final CenterCropAttacher attacher = new CenterCropAttacher(view);
        attacher.setOnViewTapListener(tapListener);
        view.setDelegate(new CornorImageView.DrawableDelegate() {
            @Override
            public void onDrawableChanged(Drawable drawable) {
                // 纵向且高度超过限制的图片启用裁剪显示
                if (drawable != null && drawable.getIntrinsicHeight() > drawable.getIntrinsicWidth()
                        && drawable.getIntrinsicHeight() > AppConfig.imageMaxHeight) {
                    // Example: a 1080x3000 drawable is taller than wide, so it is cropped if 3000
                    // exceeds AppConfig.imageMaxHeight, while a landscape image always goes to
                    // resetScale.
                    attacher.setCropEnabled(true);
                    attacher.refreshDrawable();
                } else {
                    attacher.resetScale();
                }
            }
        });

        ImageLoader.loadImageIntoTarget(container.getContext(), photoPaths.get(position), new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Only bitmap-backed and GIF drawables yield a bitmap here; any other drawable
                // type leaves it null and the view gets no image.
                Bitmap bitmap = null;
                if (resource instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) resource).getBitmap();
                } else if (resource instanceof GifDrawable) {
                    bitmap = ((GifDrawable)resource).getFirstFrame();
                }
                if (bitmap != null) {
                    if (bitmap.getWidth() < AppConfig.imageMaxWidth) {
                        view.setImageDrawable(resource);
                    } else {
                        // Bitmaps at least AppConfig.imageMaxWidth wide also cap the view's
                        // maximum width at that value.
                        view.setImageDrawable(resource);
                        view.setMaxWidth(AppConfig.imageMaxWidth);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setPhotoPaths(ArrayList<String> photoPaths) {
        this.photoPaths = photoPaths;
        notifyDataSetChanged();
    }
}
