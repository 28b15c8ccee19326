/*
 * Builds each preview item in code rather than from a layout: createView makes a CornorImageView
 * and keeps it in imageView, and initView has nothing left to look up.
 */
package com.calnelor.showpicture.photoview;

import android.view.View;
import android.view.ViewGroup;

import com.calnelor.baselib.adapter.ItemDelegate;
import com.calnelor.showpicture.CornorImageView;

/**
 * 预览列表条目：一张铺满的可缩放图片
 */
public class PhotoViewHolder implements ItemDelegate {

    public CornorImageView imageView;

    @Override
    public View createView(ViewGroup parent, int viewType) {
        imageView = new CornorImageView(parent.getContext());
        // MATCH_PARENT in both directions makes the image fill the space its parent gives it.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void initView() {
    }
}
