/*
 * Middle Glide target in the share-poster chain. It receives the user's avatar and takes its
 * bitmap, or the first frame of a GIF. It sets that as the poster's head image, then loads the
 * project's QR code with the same options into a QrImageTarget.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.milelia.gameplatform.R;

class QrLoadTarget extends SimpleTarget<Drawable> {

    final ShareLayoutTarget shareTarget;

    QrLoadTarget(ShareLayoutTarget shareTarget) {
        this.shareTarget = shareTarget;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        Bitmap head = null;
        if (resource instanceof BitmapDrawable) {
            head = ((BitmapDrawable) resource).getBitmap();
        } else if (resource instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) resource;
            head = gifDrawable.getFirstFrame();
        }
        shareTarget.headView.setImageBitmap(head);

        // The QR load starts only after the avatar is set, which keeps the steps in order so the
        // final capture sees every image.
        Glide.with(shareTarget.activity).load(shareTarget.activity.crowdItem.share.qr_code)
                .apply(shareTarget.options).placeholder(R.drawable.img_default)
                .into(new QrImageTarget(this));
    }
}
