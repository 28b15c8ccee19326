package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The task centre: the sign-in days, the tasks and the user's values from the server; tapping
 * today's day signs in, shows the reward and reloads the centre. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.TaskCenterActivity")
public class TaskCenterActivityTest {

    private static final String CENTER = "/user/task/center";
    private static TestServer server;

    /** The centre with today (day 2) at the given sign status: 2 to sign, 3 signed. */
    private static String center(int status) {
        return "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"sign\":{\"category_id\":3,\"day\":2,\"prev_day\":1,\"status\":"
                + status + ",\"detail\":[{\"day\":1,\"gold\":1,\"exp\":1},{\"day\":2,\"gold\":2,\"exp\":2,"
                + "\"name\":\"2积分\"},{\"day\":3,\"gold\":3,\"exp\":3}]},\"tasks\":["
                + "{\"task_id\":11,\"name\":\"完善资料\",\"category_id\":1,\"status\":1},"
                + "{\"task_id\":12,\"name\":\"阅读资讯\",\"category_id\":2,\"status\":1}]}}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer(CENTER, (query, form) -> center(server.bodies("/user/task/finish").isEmpty() ? 2 : 3));
        server.answer("/user/detail", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"level_exp\":\"120\","
                + "\"gold_amount\":\"35\",\"medal_num\":\"4\"}}");
        server.answer("/user/task/finish", "{\"cd\":0,\"msg\":\"ok\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String status(RecyclerView days, int row) {
        return ((TextView) days.getChildAt(row).findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void signsInForToday() throws Exception {
        TaskCenterActivity activity = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        RecyclerView days = activity.findViewById(R.id.recycler_sign);
        TextView score = activity.findViewById(R.id.tv_score_value);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        TestServer.waitUntil(() -> days.getChildCount() >= 3 && score.getText().length() > 0);
        assertEquals("35", score.getText().toString());
        assertEquals("120", ((TextView) activity.findViewById(R.id.tv_grow_up_value)).getText().toString());
        assertEquals("已签到", status(days, 0));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_daily_task)).getAdapter().getItemCount());
        // three or fewer new tasks are all shown, without the toggle
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_new_task)).getAdapter().getItemCount());

        days.getChildAt(1).performClick();
        TestServer.waitUntil(() -> server.queries(CENTER).size() >= 2);
        looper.idle();
        // sign-in is the task with id 1
        assertEquals("POST task_id=1", server.body("/user/task/finish"));
        assertEquals("已签到", status(days, 1));
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        assertEquals("2积分", ((TextView) reward.findViewById(R.id.tv_sign_reward)).getText().toString());
    }
}
