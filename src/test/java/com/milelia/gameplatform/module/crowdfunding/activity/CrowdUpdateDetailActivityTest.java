/*
 * Drives the update detail screen under Robolectric against a local TestServer that answers three
 * paths: record 31, its comment page, and the comment post. The single test saves a login first
 * and starts the activity with record_id 31. It then waits until the comment list holds the two
 * canned comments and checks the header texts and the comment query. Next it sends a comment
 * through the dialog and expects the record and its comments to be fetched a second time. Last, it
 * taps the project block and checks the started intent.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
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

/** One update (record_id): the update, its project and comments; a comment is sent and the page reloads. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.crowdfunding.activity.CrowdUpdateDetailActivity")
public class CrowdUpdateDetailActivityTest {

    /**
     * Shared by the whole class: it is started once before the test and stopped once after, so the
     * requests it records from the first load still count in the later checks.
     */
    private static TestServer server;

    /**
     * Builds one comment object tied to record 31. The content is pasted into the JSON unescaped,
     * so it must not hold a double quote or a backslash.
     */
    private static String comment(int id, String content) {
        return "{\"id\":" + id + ",\"project_update_record_id\":31,\"user_id\":9,\"nickname\":\"玩家乙\",\"content\":\""
                + content + "\",\"reply\":[]}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // The record nests project 7, which the last tap expects as the project_id extra. Its
        // number "2" is what the header is expected to show as 第2次更新.
        server.answer("/api/v1/fundingProjectUpdateRecord/31", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"id\":31,\"number\":\"2\","
                + "\"title\":\"开模完成\",\"created_at\":\"2020-08-01\",\"cover\":\"\",\"project\":{\"id\":7,"
                + "\"title\":\"三国杀典藏版\",\"company_name\":\"桌游工坊\",\"cover\":\"\",\"company_logo\":\"\"}}}");
        // Comment page with total 2 and total_page 1, holding comments 61 and 62. The first wait
        // keys on exactly these two items.
        server.answer("/api/v1/fundingProjectUpdateRecordComments/31", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"total\":2,"
                + "\"total_page\":1,\"data\":[" + comment(61, "进度很快") + "," + comment(62, "期待") + "]}}");
        // Reply to the comment post with cd 0, after which the test expects the page to reload.
        server.answer("/api/v1/fundingProjectUpdateRecordComment", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"id\":63,\"parent_id\":0}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheUpdateSendsACommentAndOpensTheProject() throws Exception {
        // Saves a user with a token before the activity starts, so the screen opens with a login
        // already stored.
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"8\",\"token\":\"t-8\"}", UserData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrowdUpdateDetailActivity.class).putExtra("record_id", 31);
        CrowdUpdateDetailActivity activity = Robolectric.buildActivity(CrowdUpdateDetailActivity.class, intent).setup().get();
        RecyclerView comments = activity.findViewById(R.id.recycler_view);
        // The replies arrive asynchronously, so the test polls until the adapter exists and holds
        // both comments before reading any header text.
        TestServer.waitUntil(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 2);
        assertEquals("开模完成", ((TextView) activity.findViewById(R.id.tv_update_title)).getText().toString());
        assertEquals("第2次更新", ((TextView) activity.findViewById(R.id.tv_update_count)).getText().toString());
        assertEquals("三国杀典藏版", ((TextView) activity.findViewById(R.id.tv_project_title)).getText().toString());
        String query = server.query("/api/v1/fundingProjectUpdateRecordComments/31");
        // The first comment request must ask for page 1 sorted by hot.
        assertTrue(query, query.contains("p=1") && query.contains("sort=hot"));

        // Tapping the comment entry in the bottom bar shows a dialog fragment tagged
        // CommentDialogFragment. The test waits for that tag before reading the fragment's dialog.
        activity.findViewById(R.id.rl_bottom).findViewById(R.id.tv_comment).performClick();
        TestServer.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment") != null);
        Dialog input = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment")).getDialog();
        ((EditText) input.findViewById(R.id.et_comment)).setText("发货了吗");
        input.findViewById(R.id.tv_send).performClick();
        // a sent comment reloads the update and its comments
        TestServer.waitUntil(() -> server.queries("/api/v1/fundingProjectUpdateRecordComments/31").size() == 2);
        // The recorded post must start with its method and carry record_id 31 and the typed text
        // as form fields.
        String sent = server.body("/api/v1/fundingProjectUpdateRecordComment");
        assertTrue(sent, sent.startsWith("POST ") && sent.contains("record_id=31") && sent.contains("content=发货了吗"));
        // Two requests for the record itself: the first load and the reload after sending.
        assertEquals(2, server.queries("/api/v1/fundingProjectUpdateRecord/31").size());

        // The project block must start CrowdDetailActivity with project_id 7, the id nested in the
        // record reply.
        activity.findViewById(R.id.ll_resource_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrowdDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("project_id", 0));
    }
}
