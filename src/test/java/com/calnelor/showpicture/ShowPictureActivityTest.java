package com.calnelor.showpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calnelor.showpicture.model.ContentImg;
import com.milelia.gameplatform.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;

/** The picture viewer: it opens at the picture tapped in a list, pages through the others and
 * closes on a tap. */
@RunWith(RobolectricTestRunner.class)
public class ShowPictureActivityTest {

    private static ImageFragment page(ShowPictureActivity activity, int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImageFragment && fragment.getArguments().getInt("position") == position) {
                return (ImageFragment) fragment;
            }
        }
        return null;
    }

    /** Whether the page shows its thumbnail, or the default picture where it failed. */
    private static boolean shown(ImageFragment page) {
        return ((ImageView) page.getView().findViewById(R.id.img_photoview)).getDrawable() != null;
    }

    @Test
    public void startsAtTheTappedPictureAndPages() throws Exception {
        ArrayList<ContentImg> pictures = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ContentImg picture = new ContentImg();
            picture.img_url = "https://pictures.example/discuss/" + i + ".jpg";
            picture.min_img_url = picture.img_url + "?x-oss-process=image/resize,w_280";
            pictures.add(picture);
        }
        // as DiscussListAdapter opens it for the second picture of a post's 3-picture grid
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("x", 240);
        bundle.putInt("y", 600);
        bundle.putInt("width", 200);
        bundle.putInt("hight", 200);
        bundle.putInt("firstpos", 0);
        bundle.putParcelableArrayList("imgdatas", pictures);
        bundle.putBoolean("isgridview", true);
        bundle.putInt("position", 1);
        bundle.putInt("column_num", 3);
        bundle.putInt("horizontal_space", 4);
        bundle.putInt("vertical_space", 4);
        intent.putExtras(bundle);
        ShowPictureActivity activity = Robolectric.buildActivity(ShowPictureActivity.class, intent).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();

        HackyViewPager pager = activity.findViewById(R.id.viewPager_showPhoto);
        TextView counter = activity.findViewById(R.id.tv_page);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", counter.getText().toString());
        ImageFragment second = page(activity, 1);
        assertEquals(pictures.get(1).img_url, second.getArguments().getString("imgData"));
        // the grid neighbour on the right shrinks back to its own cell: 240 + 200 + 4
        assertEquals(444, page(activity, 2).getArguments().getInt("x"));

        // the user swipes on to the third picture once the first two thumbnails have come (or failed):
        // the first page leaves then
        TestServer.waitUntil(false, () -> shown(page(activity, 0)) && shown(second));
        pager.setCurrentItem(2);
        looper.idle();
        assertEquals("3/3", counter.getText().toString());

        // a tap on the picture closes the viewer once it has shrunk back
        ImageView picture = page(activity, 2).getView().findViewById(R.id.img_photoview);
        TestServer.waitUntil(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());
        assertFalse(activity.isFinishing());
        long now = SystemClock.uptimeMillis();
        float x = picture.getWidth() / 2f;
        float y = picture.getHeight() / 2f;
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        looper.idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 500));
        assertTrue(activity.isFinishing());
    }
}
