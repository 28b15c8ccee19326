/*
 * An ImageView whose image placement and clicks are handled by an ImageViewAttacher created in the
 * constructor. Scale types set after construction go to the attacher. A click listener is wrapped
 * as the attacher's tap listener and never registered on the view itself.
 */
package com.milelia.gameplatform.showpicture.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.calnelor.showpicture.photoview.ImageViewAttacher;

/**
 * 可缩放的 ImageView：自带 ImageViewAttacher，scaleType 交给它放置图片，点击经它的单击回调送出
 */
public class PhotoView extends AppCompatImageView {

    private ImageViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 布局里写的 scaleType 在 attacher 建好前已设到 ImageView 上，转交给 attacher
        ScaleType scaleType = getScaleType();
        attacher = new ImageViewAttacher(this);
        attacher.setScaleType(scaleType);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // This branch serves calls made during super(), before the attacher field has been
        // assigned.
        if (attacher == null) {
            super.setScaleType(scaleType);
        } else {
            attacher.setScaleType(scaleType);
        }
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // 触摸由 attacher 处理，单击从它的回调转出
        attacher.setOnViewTapListener(listener == null ? null : new ImageViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // The tap coordinates are dropped; the listener receives only the view.
                listener.onClick(view);
            }
        });
    }
}
