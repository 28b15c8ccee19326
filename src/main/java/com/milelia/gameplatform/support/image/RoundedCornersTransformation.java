/*
 * Glide bitmap transformation that center-crops a bitmap to the aspect ratio of the requested
 * output and paints it into a rounded rectangle, then restores square corners for any corner not
 * flagged. The corner flags are set by setRoundedCorners after construction and all default to
 * false. The radius is measured against the requested output size and scaled up to source pixels
 * in transform. Result bitmaps come from Glide's bitmap pool.
 */
package com.milelia.gameplatform.support.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCornersTransformation implements Transformation<Bitmap> {
    private BitmapPool bitmapPool;
    private float radius;
    private boolean roundTopLeft = false;
    private boolean roundTopRight = false;
    private boolean roundBottomLeft = false;
    private boolean roundBottomRight = false;

    public RoundedCornersTransformation(Context context, float radiusDp) {
        // The pool is fetched once per instance from the Glide singleton. It is used both to get
        // the output bitmap and to wrap the returned resource.
        bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radiusDp;
    }

    /**
     * 设置需要圆角的位置
     * @param topLeft 左上角是否有圆角
     * @param topRight 右上角是否有圆角
     * @param bottomLeft 左下角是否有圆角
     * @param bottomRight 右下角是否有圆角
     */
    public void setRoundedCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        this.roundTopLeft = topLeft;
        this.roundTopRight = topRight;
        this.roundBottomLeft = bottomLeft;
        this.roundBottomRight = bottomRight;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int destWidth;
        int destHeight;
        // Wider output: keep the full source width and cut the height to the output ratio. If that
        // is taller than the source, keep the full height and narrow the width instead. For
        // example, out 200x100 with a 300x400 source gives 300x150, and with a 400x100 source
        // gives 200x100.
        if (outWidth > outHeight) {
            float ratio = (float) outHeight / (float) outWidth;
            destWidth = source.getWidth();
            destHeight = (int) (source.getWidth() * ratio);
            if (destHeight > source.getHeight()) {
                destHeight = source.getHeight();
                destWidth = (int) (source.getHeight() * (outWidth / (float) outHeight));
            }
        } else if (outWidth < outHeight) {
            float ratio = (float) outWidth / (float) outHeight;
            destHeight = source.getHeight();
            destWidth = (int) (source.getHeight() * ratio);
            if (destWidth > source.getWidth()) {
                destWidth = source.getWidth();
                destHeight = (int) (source.getWidth() * (outHeight / (float) outWidth));
            }
        } else {
            // A square output takes the shorter source side for both sides.
            destWidth = Math.min(source.getWidth(), source.getHeight());
            destHeight = destWidth;
        }
        // Scales radius to source pixels, e.g. 10 at out height 100 and dest height 200 gives 20.
        float radius = this.radius * ((float) destHeight / (float) outHeight);
        Bitmap bitmap = bitmapPool.get(destWidth, destHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            // 创建透明背景的 Bitmap
            bitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        //将源图片绘制到这个圆角矩形上
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // These offsets center the crop. For a 300x400 source cropped to 300x150, dy is 125, so
        // the shader starts 125 rows down. Odd differences round down, shifting the crop half a
        // pixel toward the top-left.
        int dx = (source.getWidth() - destWidth) / 2;
        int dy = (source.getHeight() - destHeight) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

        // 绘制整圆角矩形
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // 根据需要清除不需要圆角的部分
        if (!roundTopLeft) {
            // 清除左上角圆角
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        // Each unflagged corner gets a radius-sized square filled with the same shader paint. This
        // covers the curve with image pixels and leaves that corner square; the top-left case
        // above works the same way.
        if (!roundTopRight) {
            // 清除右上角圆角
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (!roundBottomLeft) {
            // 清除左下角圆角
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (!roundBottomRight) {
            // 清除右下角圆角
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }

        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
