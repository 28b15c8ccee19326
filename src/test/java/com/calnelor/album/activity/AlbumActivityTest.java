/*
 * Drives the album picker end to end under Robolectric. The test writes three dated PNGs into a
 * temporary DCIM/Camera folder and serves them through MediaStoreHost. It opens AlbumActivity from
 * the intent that Album's builder starts on a plain caller activity. It then checks rows, confirms
 * through the title bar and compares the paths handed to onResult. It assumes the grid lists
 * newest first and caps selection at selectCount.
 */
package com.calnelor.album.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.album.Album;
import com.calnelor.album.AlbumFile;
import com.calnelor.album.R;
import com.calnelor.baselib.view.TitleBar;
import com.milelia.gameplatform.MediaStoreHost;
import com.milelia.gameplatform.TestServer;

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
import java.util.Arrays;
import java.util.List;

/** The album: the device's photos come from the media store, two are checked and handed to the caller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a small solid PNG and stamps its modification time, which MediaStoreHost copies into
     * the date columns that the album sorts on.
     */
    private File photo(File dir, String name, long time) throws Exception {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(time);
        return file;
    }

    @Test
    public void picksTwoPhotosForTheCaller() throws Exception {
        File camera = folder.newFolder("DCIM", "Camera");
        // The three times are 100 seconds apart (a < b < c), so newest-first order puts c in row
        // 0, b in row 1 and a in row 2.
        File a = photo(camera, "a.png", 1_600_000_000_000L);
        File b = photo(camera, "b.png", 1_600_000_100_000L);
        File c = photo(camera, "c.png", 1_600_000_200_000L);
        MediaStoreHost.install(folder.getRoot());
        // Without these grants the album would not read the media store, and the grid would stay
        // empty.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        // selectCount(2) is the limit that makes the third check fail; onResult collects paths in
        // the order the result list gives them.
        Album.image(caller).multipleChoice().columnCount(3).selectCount(2)
                .onResult(result -> {
                    for (AlbumFile file : result) {
                        picked.add(file.getPath());
                    }
                })
                .start();
        // The caller only records the started intent, so the album activity has to be built from
        // that intent by hand.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        RecyclerView grid = album.findViewById(R.id.rv_content_list);
        // the media store is read on an io thread and the grid filled on the main looper
        TestServer.waitUntil(() -> grid.getChildCount() >= 3);
        // Exactly three rows also proves that no other file in the temporary root was taken for a
        // photo.
        assertEquals(3, grid.getChildCount());

        // newest first: c, b, a; a third check is refused (two at most)
        grid.getChildAt(0).findViewById(R.id.check_box).performClick();
        // Row 1 is clicked on the row itself rather than on its check box; the expected result
        // shows that this counts as checking b.
        grid.getChildAt(1).performClick();
        grid.getChildAt(2).findViewById(R.id.check_box).performClick();
        ((TitleBar) album.findViewById(R.id.title_bar)).getRightLayout().performClick();

        // Only c and b arrive, so the click on a was refused. They come in the order they were
        // checked.
        assertEquals(Arrays.asList(c.getPath(), b.getPath()), picked);
        // Confirming also finishes the album, so control returns to the caller.
        assertTrue(album.isFinishing());
    }
}
