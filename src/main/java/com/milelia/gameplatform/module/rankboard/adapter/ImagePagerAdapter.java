/*
 * Supplies the pages of the full-screen image viewer, one PhotoView page per image, sized to the
 * screen width with each image's aspect ratio. The page at currentPosition shows the bitmap handed
 * in by the caller, while the other pages load from their URL, and each page shows an index
 * counter. Pages are plain views used as their own keys: instantiateItem adds them and destroyItem
 * removes them. Taps on either the page or the image go to the single OnPageClickListener.
 */
package com.milelia.gameplatform.module.rankboard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.calnelor.baselib.util.ScreenUtil;
import com.milelia.gameplatform.R;
import com.calnelor.showpicture.model.ContentImg;
import com.milelia.gameplatform.showpicture.photoview.PhotoView;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<ContentImg> images;
    private Context context;
    private int currentPosition;
    private Bitmap currentBitmap;
    private OnPageClickListener listener;

    public ImagePagerAdapter(Context context, ArrayList<ContentImg> images, int currentPosition, Bitmap currentBitmap) {
        super();
        this.context = context;
        this.images = images;
        this.currentPosition = currentPosition;
        this.currentBitmap = currentBitmap;
    }

    public void setListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    public View createPageView(final ViewGroup container, final int position) {
        // Inflated without a parent, so the layout's root parameters are ignored; the view gets
        // MATCH_PARENT sizing when it is added to the container below.
        final View root = LayoutInflater.from(context).inflate(R.layout.image_pager_item, null);
        final PhotoView photoView = root.findViewById(R.id.ph_photoview);
        TextView textView = root.findViewById(R.id.tx_size);
        ContentImg mContentImg = images.get(position);
        // Uses the same integer sizing as the activity: y 600, x 800 and a 1080 px screen give 810
        // px, and an x of zero throws ArithmeticException.
        int imgHeight = mContentImg.y * ScreenUtil.screenWidth / mContentImg.x;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        photoView.setLayoutParams(params);
        // the initially shown page reuses the already decoded bitmap
        if (position == currentPosition) {
            photoView.setScaleType(ImageView.ScaleType.FIT_XY);
            photoView.setImageBitmap(currentBitmap);
        } else {
            ImageLoader.loadImage(context, mContentImg.img_url, photoView);
        }
        // Shows a one-based counter, so position 2 of 10 images reads 3/10.
        textView.setText((position + 1) + "/" + getCount());
        container.addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the pages exist still takes
                // effect; with none set, taps are ignored.
                if (listener != null) {
                    listener.onImageClick();
                }
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick();
                }
            }
        });
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is itself the key that instantiateItem returns, so an identity comparison
        // matches a page to its view.
        return (view == object);
    }

    public interface OnPageClickListener {
        void onImageClick();
    }
}
