/*
 * Checks the messages tab inside MainActivity against a local TestServer. The server is started
 * once for the class and answers the group-message request with counts for four types. The test
 * selects the third tab, finds the page's fragment by the ViewPager's tag, and waits until the
 * asynchronous answer has filled the counts. Each row is then tapped in turn, and the activity it
 * starts is checked.
 */
package com.milelia.gameplatform.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.activity.MainActivity;
import com.milelia.gameplatform.module.user.activity.CommentListActivity;
import com.milelia.gameplatform.module.user.activity.LikeListActivity;
import com.milelia.gameplatform.module.user.activity.NotifyListActivity;
import com.milelia.gameplatform.module.user.activity.ProjectUpdateMsgActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The messages tab: the four groups show their unread counts (none shown for 0), a tap opens the group's list. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.fragment.MessageFragment")
public class MessageFragmentTest {

    /**
     * Shared by the whole class and started and stopped around all its tests.
     */
    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // The counts per type are 3, 0, 1 and 12. The assertions read them as comment, like,
        // notify and update, with the 0 expected to leave its badge hidden.
        server.answer("/api/v1/user/groupMessage", "{\"cd\":0,\"msg\":\"ok\",\"data\":{"
                + "\"1\":{\"message_type\":1,\"message_count\":3},\"2\":{\"message_type\":2,\"message_count\":0},"
                + "\"3\":{\"message_type\":3,\"message_count\":1},\"4\":{\"message_type\":4,\"message_count\":12}}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * A hidden badge reads as "-". This lets the 0 case and "not loaded yet" be told apart from a
     * shown value.
     */
    private static String count(View page, int id) {
        TextView view = page.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-";
    }

    @Test
    public void showsTheGroupCountsAndOpensTheirLists() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        ((TabLayout) ((ViewGroup) pager.getParent()).getChildAt(1)).getTabAt(2).select();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // position 2 is the selected tab's page.
        View page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":2").getView();
        // The answer arrives on another thread. The test waits until the update badge is visible,
        // then reads the other badges, which come from the same answer.
        TestServer.waitUntil(() -> !count(page, R.id.tv_update_count).equals("-"));
        assertEquals("3", count(page, R.id.tv_comment_count));
        assertEquals("-", count(page, R.id.tv_like_count));
        assertEquals("1", count(page, R.id.tv_notify_count));
        assertEquals("12", count(page, R.id.tv_update_count));

        // rows and lists are parallel: a tap on rows[i] must start lists[i].
        int[] rows = {R.id.ll_comment, R.id.ll_like, R.id.ll_notify, R.id.ll_update};
        Class<?>[] lists = {CommentListActivity.class, LikeListActivity.class, NotifyListActivity.class,
                ProjectUpdateMsgActivity.class};
        // getNextStartedActivity removes the intent it returns, so each pass checks only the
        // activity its own tap started.
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            assertEquals(lists[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
