/*
 * Checks that MyViewSwitcher stops rotating announcements once auto play is off and it is
 * detached. Three titles are handed to setAnnounceList, and the main looper is advanced 3.5
 * seconds. That moves the switcher from the first title to the second. The test then turns auto
 * play off, removes the view from its parent, advances ten more seconds and expects the second
 * title to remain.
 */
package com.calnelor.baselib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelor.baselib.R;
import com.calnelor.baselib.model.AnnounceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Announcements in turn: taken off the screen after auto play was turned off, the titles stop changing. */
@RunWith(RobolectricTestRunner.class)
public class MyViewSwitcherTest {

    @Test
    public void stopsSwitchingWhenTakenOffTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The switcher is put into the activity's content, so it is attached to a window as on a
        // real screen before its list is set.
        MyViewSwitcher switcher = new MyViewSwitcher(activity);
        activity.setContentView(switcher);
        List<AnnounceData> announcements = new ArrayList<>();
        for (String title : new String[]{"一", "二", "三"}) {
            AnnounceData announcement = new AnnounceData();
            announcement.title = title;
            announcements.add(announcement);
        }
        switcher.setAnnounceList(announcements, null);
        // After 3.5 seconds of looper time the second title shows, so exactly one switch has
        // happened in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        TextView shown = switcher.getCurrentView().findViewById(R.id.tv_name);
        assertEquals("二", shown.getText().toString());

        // Auto play is turned off before the view is detached; this is the order the scenario
        // covers.
        switcher.setIsAutoPlay(false);
        ((ViewGroup) switcher.getParent()).removeView(switcher);
        // Ten seconds is well beyond the 3.5 seconds that sufficed for one switch, so any pending
        // switch would have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        shown = switcher.getCurrentView().findViewById(R.id.tv_name);
        assertEquals("二", shown.getText().toString());
    }
}
