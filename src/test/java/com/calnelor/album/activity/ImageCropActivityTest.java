/*
 * Checks that the crop screen turns one configured photo into a file of the configured size. The
 * photo is a 400x200 red PNG placed in the AlbumConfig singleton's image items together with a
 * 120x120 crop size. The result path comes back through the static cropCallback when the title
 * bar's right action is clicked. The file is then decoded to check its size, its centre colour and
 * that the screen finishes.
 */
package com.calnelor.album.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.calnelor.album.AlbumConfig;
import com.calnelor.album.ImageItem;
import com.calnelor.album.R;
import com.calnelor.baselib.view.TitleBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/** The crop screen: one photo is cropped to the configured size and the file handed back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cropsThePhotoAndReturnsTheFile() throws Exception {
        File photo = folder.newFile("photo.png");
        // The 2:1 source differs from the 1:1 target, so a correct result shows that the crop
        // reshapes the image as well as scaling it.
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // AlbumConfig is a shared instance, so these settings must be in place before the activity
        // is built, because it reads them on setup.
        AlbumConfig config = AlbumConfig.getInstance();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem(photo.getPath()));
        config.setImageItems(items);
        config.setCropSize(120, 120);

        String[] cropped = new String[1];
        // The path lands in a one-element array because the lambda can only capture effectively
        // final locals.
        ImageCropActivity.cropCallback = path -> cropped[0] = path;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class)
                .putExtra(ImageCropActivity.PAGE_TYPE_KEY, 1);
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        ((TitleBar) crop.findViewById(R.id.title_bar)).getRightLayout().performClick();

        assertNotNull(cropped[0]);
        Bitmap result = BitmapFactory.decodeFile(cropped[0]);
        // Both sides must equal the configured 120, whatever the 400x200 source was.
        assertEquals(120, result.getWidth());
        assertEquals(120, result.getHeight());
        // the photo's colour, through JPEG
        int pixel = result.getPixel(60, 60);
        // Loose bounds rather than exact equality allow for JPEG's small colour shifts; pure red
        // would be 255, 0, 0.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
        assertTrue(crop.isFinishing());
    }
}
