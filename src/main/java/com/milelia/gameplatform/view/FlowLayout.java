package com.milelia.gameplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.DensityUtil;

import java.util.List;

/**
 * A row of small avatars (the supporters of a project). With the flag set, each avatar overlaps
 * the one before it.
 */
public class FlowLayout extends LinearLayout {
    private boolean flag;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Replaces the avatars with one image per url, in the given order.
     */
    public void setUrls(List<String> urls) {
        removeAllViews();
        if (urls == null) {
            return;
        }
        int size = DensityUtil.dp2px(getContext(), 24);
        int overlap = flag ? -DensityUtil.dp2px(getContext(), 8) : 0;
        for (int i = 0; i < urls.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = overlap;
            }
            addView(imageView, params);
            ImageLoader.loadAvatar(getContext(), urls.get(i), imageView);
        }
    }
}
