/*
 * Checks the project detail screen against a local server that answers a project, its update
 * records, its comments and the follow post. The first test waits for three separate replies to be
 * drawn and checks the funding figures. It then follows the project and reads the new state and
 * count from the reply. Finally it taps support and checks the extras handed to the goods screen.
 * The second test opens a project whose video has zero width and height, and only requires that
 * its title still shows.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.user.model.UserData;
import com.milelia.gameplatform.utils.AppUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A project (project_id): its funding, latest update and comments; follow is sent; support opens the goods. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.crowdfunding.activity.CrowdDetailActivity")
public class CrowdDetailActivityTest {

    private static TestServer server;

    /**
     * One comment as the comments endpoint returns it. The content is spliced into the JSON
     * unescaped.
     */
    private static String comment(int id, String content) {
        return "{\"id\":" + id + ",\"project_id\":7,\"user_id\":9,\"nickname\":\"玩家乙\",\"content\":\"" + content + "\","
                + "\"like_num\":0,\"reply\":[]}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // The asserted 24.69% comes from these two numbers: 123456 / 100 = 1234.56, then 1234.56 /
        // 5000 = 24.69%. So reach_amount is counted in hundredths of target_amount's unit.
        server.answer("/api/v1/fundingProject/7", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"id\":7,\"title\":\"三国杀典藏版\","
                + "\"status\":10,\"reach_amount\":123456,\"target_amount\":5000,\"support_number\":12,\"over_time\":0,"
                + "\"start_time\":1600000000,\"company_name\":\"桌游工坊\",\"cover\":\"\",\"is_follow\":false,"
                + "\"format_follow_num\":\"3\",\"format_comment_num\":\"2\",\"support_members\":[]}}");
        // Only the update's title is checked, as the latest update shown on the page.
        server.answer("/api/v1/fundingProjectUpdateRecords/7", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"total\":1,\"data\":["
                + "{\"id\":31,\"title\":\"开模完成\",\"number\":\"2\",\"created_at\":\"2020-08-01\"}]}}");
        server.answer("/api/v1/fundingProjectComments/7", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"total\":2,\"total_page\":1,"
                + "\"data\":[" + comment(41, "期待发货") + "," + comment(42, "已支持") + "]}}");
        // a video whose size the server does not know
        server.answer("/api/v1/fundingProject/8", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"id\":8,\"title\":\"卡坦岛扩展\","
                + "\"status\":10,\"reach_amount\":0,\"target_amount\":5000,\"support_number\":0,\"over_time\":0,"
                + "\"start_time\":1600000000,\"cover\":\"\",\"video\":\"http://127.0.0.1/v.mp4\","
                + "\"video_detail\":{\"width\":0,\"height\":0,\"time\":10},\"support_members\":[]}}");
        // The follow reply carries the new state and count, which the screen then shows.
        server.answer("/api/v1/fundingProject/follow", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"format_follow_num\":\"4\",\"is_follow\":true}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String text(CrowdDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProjectFollowsItAndOpensTheGoods() throws Exception {
        // Login is saved first so the follow post is sent as user 8.
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"8\",\"token\":\"t-8\"}", UserData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrowdDetailActivity.class).putExtra("project_id", 7);
        CrowdDetailActivity activity = Robolectric.buildActivity(CrowdDetailActivity.class, intent).setup().get();
        RecyclerView comments = activity.findViewById(R.id.recycler_view);
        // Project, updates and comments come from separate requests that may finish in any order,
        // so the wait needs all three drawn.
        TestServer.waitUntil(() -> text(activity, R.id.tv_title).length() > 0 && comments.getAdapter() != null
                && text(activity, R.id.tv_update_title).length() > 0);
        assertEquals("三国杀典藏版", text(activity, R.id.tv_title));
        assertEquals("完成 24.69%", text(activity, R.id.tv_reach_precent));
        assertEquals("12人支持", text(activity, R.id.tv_support_num));
        assertEquals("桌游工坊", text(activity, R.id.tv_company_name));
        // "支持项目" is the button label shown for this project, whose status is 10.
        assertEquals("支持项目", text(activity, R.id.btn_accept_project));
        assertEquals("开模完成", text(activity, R.id.tv_update_title));
        assertEquals(2, comments.getAdapter().getItemCount());
        // Comments on this page are requested sorted by heat, the same sort=hot the comment screen
        // sends.
        assertTrue(server.query("/api/v1/fundingProjectComments/7").contains("sort=hot"));

        assertEquals("关注", text(activity, R.id.tv_attention));
        activity.findViewById(R.id.cl_attent).performClick();
        // The label changes only after the follow reply arrives, so the wait is on the text.
        TestServer.waitUntil(() -> text(activity, R.id.tv_attention).equals("已关注"));
        String follow = server.body("/api/v1/fundingProject/follow");
        // type=1 is sent when following a project whose is_follow was false.
        assertTrue(follow, follow.startsWith("POST ") && follow.contains("project_id=7") && follow.contains("type=1"));
        assertEquals("已关注", text(activity, R.id.tv_attention));
        // The count 4 comes straight from format_follow_num in the follow reply, not from the 3
        // shown before.
        assertEquals("4", text(activity, R.id.tv_attention_num));

        activity.findViewById(R.id.btn_accept_project).performClick();
        // Support starts the goods screen with the project's id, status and start_time, all taken
        // from the detail reply.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrowdProjectGoodsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("project_id", 0));
        assertEquals(10, next.getIntExtra("project_status", 0));
        assertEquals(1600000000, next.getIntExtra("crowd_start_time", 0));
    }

    @Test
    public void showsAProjectWhoseVideoHasNoSize() throws Exception {
        // No login data is saved in this test; only the project page itself is loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrowdDetailActivity.class).putExtra("project_id", 8);
        CrowdDetailActivity activity = Robolectric.buildActivity(CrowdDetailActivity.class, intent).setup().get();
        // Only the title is waited for and checked: the page must get this far with a 0 by 0
        // video.
        TestServer.waitUntil(() -> text(activity, R.id.tv_title).length() > 0);
        assertEquals("卡坦岛扩展", text(activity, R.id.tv_title));
    }
}
