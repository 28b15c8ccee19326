package com.calnelor.easeui.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.calnelor.showpicture.photoview.ImageViewAttacher;

/**
 * ImageView for a chat picture shown full size: pinch and double tap zoom, drag when zoomed
 * (the gestures of ImageViewAttacher).
 */
public class EasePhotoView extends AppCompatImageView {

    private ImageViewAttacher mAttacher;

    public EasePhotoView(Context context) {
        this(context, null);
    }

    public EasePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttacher = new ImageViewAttacher(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAttacher == null) {
            mAttacher = new ImageViewAttacher(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAttacher != null) {
            mAttacher.cleanup();
            mAttacher = null;
        }
        super.onDetachedFromWindow();
    }
}
