package com.calnelor.showpicture.photoview;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An attacher that can optionally display images scaled to fill the view
 * (crop mode) instead of the default drawable handling.
 */
public class CenterCropAttacher extends ImageViewAttacher {

	private boolean cropEnabled = false;

	public CenterCropAttacher(ImageView imageView) {
		super(imageView);
	}

	/**
	 * Computes and applies a matrix that scales the image so it fills the
	 * ImageView, anchored at the top-left corner; overflow is cropped.
	 */
	private void applyCenterCrop(Drawable drawable) {
		ImageView imageView = getImageView();
		if (imageView == null || drawable == null) {
			return;
		}

		float viewWidth = getImageViewWidth(imageView);
		float viewHeight = getImageViewHeight(imageView);
		int drawableWidth = drawable.getIntrinsicWidth();
		int drawableHeight = drawable.getIntrinsicHeight();

		Matrix matrix = new Matrix();

		// Scale to fill (crop logic)
		float scaleX = viewWidth / drawableWidth;
		float scaleY = viewHeight / drawableHeight;
		// Taking the larger ratio makes both sides cover the view, e.g. 100x50 drawable in a
		// 200x200 view gives max(2, 4) = 4, so width 400 overflows.
		float scale = Math.max(scaleX, scaleY);

		// Apply scale and translate to top-left origin
		matrix.postScale(scale, scale);
		// A zero translation keeps the scaled image pinned at the top-left, so all overflow is cut
		// from the right and bottom.
		matrix.postTranslate(0f, 0f);

		setImageViewMatrix(matrix);
	}

	@Override
	protected void onDrawableChanged(Drawable d) {
		// With cropping off, drawable changes fall through to the default handling.
		if (cropEnabled) {
			applyCenterCrop(d);
		} else {
			super.onDrawableChanged(d);
		}
	}

	/**
	 * Enable or disable crop behavior.
	 */
	public void setCropEnabled(boolean crop) {
		this.cropEnabled = crop;
	}

	/**
	 * Reapply the current drawable with the current crop setting.
	 */
	public void refreshDrawable() {
		ImageView imageView = getImageView();
		if (imageView == null) return;
		// Changing cropEnabled takes effect only on the next drawable change or on this call.
		onDrawableChanged(imageView.getDrawable());
	}
}
