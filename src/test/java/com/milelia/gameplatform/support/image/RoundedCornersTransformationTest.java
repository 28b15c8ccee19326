package com.milelia.gameplatform.support.image;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Rounded pictures: a square is cut from the middle of a tall picture, with the same corners each time it is used. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedCornersTransformationTest {

    @Test
    public void cutsASquareFromATallPictureWithTheSameCornersEachTime() {
        Context app = RuntimeEnvironment.getApplication();
        BitmapPool pool = Glide.get(app).getBitmapPool();
        Bitmap tall = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        tall.eraseColor(Color.RED);
        RoundedCornersTransformation rounded = new RoundedCornersTransformation(app, 10);
        rounded.setRoundedCorners(true, true, true, true);

        Bitmap first = rounded.transform(app, BitmapResource.obtain(tall, pool), 50, 50).get();
        assertEquals(100, first.getWidth());
        assertEquals(100, first.getHeight());
        // radius 10 at 50 px is 20 px of the 100 px square, so (8, 8) lies inside the rounded corner
        Bitmap second = rounded.transform(app, BitmapResource.obtain(tall, pool), 50, 50).get();
        assertEquals(Color.RED, second.getPixel(8, 8));
        assertEquals(Color.TRANSPARENT, second.getPixel(1, 1));
    }
}
