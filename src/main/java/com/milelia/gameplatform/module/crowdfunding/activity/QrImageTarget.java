/*
 * Last Glide target in the share-poster chain. It puts the loaded QR code into the poster's QR
 * view, then has CrowdDetailActivity capture and share the finished poster.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class QrImageTarget extends SimpleTarget<Drawable> {

    final QrLoadTarget loadTarget;

    QrImageTarget(QrLoadTarget loadTarget) {
        this.loadTarget = loadTarget;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        Bitmap qrCode = ((BitmapDrawable) resource).getBitmap();
        loadTarget.shareTarget.qrCodeView.setImageBitmap(qrCode);

        ShareLayoutTarget shareLayoutTarget = loadTarget.shareTarget;
        // By now the cover, avatar and QR code are all set, so the capture includes all three.
        shareLayoutTarget.activity.saveShareImage(shareLayoutTarget.rootView);
    }
}
