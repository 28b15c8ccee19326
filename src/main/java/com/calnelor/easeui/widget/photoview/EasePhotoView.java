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

    public EasePhotoView(Context context) {
        this(context, null);
    }

    public EasePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ImageViewAttacher(this);
    }
}
