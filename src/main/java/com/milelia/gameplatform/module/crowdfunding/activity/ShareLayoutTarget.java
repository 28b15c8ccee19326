/*
 * First Glide target in the share-poster chain that layoutShareView starts. It carries the
 * activity, the poster's root view, its three image views and the shared request options. When the
 * share cover arrives, it sets the icon image and starts the avatar load into a QrLoadTarget. It
 * passes itself along, so the later steps reach the same views.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;

class ShareLayoutTarget extends SimpleTarget<Drawable> {

    /**
     * Options from layoutShareView, reused for the avatar and QR code loads.
     */
    final RequestOptions options;
    final ImageView headView;
    final ImageView qrCodeView;
    final ImageView iconView;
    /**
     * The poster root that saveShareImage captures at the end of the chain.
     */
    final View rootView;

    final CrowdDetailActivity activity;

    ShareLayoutTarget(CrowdDetailActivity activity, ImageView iconView, RequestOptions options, ImageView headView, ImageView qrCodeView, View rootView) {
        this.activity = activity;
        this.iconView = iconView;
        this.options = options;
        this.headView = headView;
        this.qrCodeView = qrCodeView;
        this.rootView = rootView;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        Bitmap resBitmap = ((BitmapDrawable) resource).getBitmap();
        iconView.setImageBitmap(resBitmap);
        LogUtils.d("devtag", "layoutView onResourceReady resource = " + resource);
        // The avatar URL is the cached value from AppUtils for the current user.
        Glide.with(activity).load(AppUtils.getCachedAvatarUrl())
                .apply(options).placeholder(R.drawable.img_default)
                .into(new QrLoadTarget(this));
    }
}
