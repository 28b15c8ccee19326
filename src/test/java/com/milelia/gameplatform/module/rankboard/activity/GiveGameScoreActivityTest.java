/*
 * Drives the game-scoring screen under Robolectric against a local TestServer with canned replies
 * for the history and send paths. The screen opens for game 7 with user 5 stored, and it fills its
 * text box and score from the history reply. The test then checks the order the screen keeps. A
 * send with no star tapped on this screen shows a toast and never reaches the server. A send after
 * a star tap posts the score and text, then closes the screen.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calnelor.baselib.view.TitleBar;
import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.rankboard.view.StarView;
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
import org.robolectric.shadows.ShadowToast;

/** Scoring a game: the user's earlier comment comes back to edit; with stars given, score and comment are sent. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.rankboard.activity.GiveGameScoreActivity")
public class GiveGameScoreActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // The earlier score of 3 comes back here, and the screen shows it doubled, as "6" on
        // tv_score.
        server.answer("/comment/game/history", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"content\":\"上手快\",\"score\":3}}");
        server.answer("/sendComment", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"id\":90,\"total_num\":3,\"point_type\":0}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void editsTheEarlierCommentAndSendsItWithStars() throws Exception {
        // User id 5 is stored first because the history request must carry user_id=5, as the
        // assertion below checks.
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"5\",\"token\":\"t-5\"}", UserData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiveGameScoreActivity.class)
                .putExtra("game_id", "7").putExtra("is_refresh", true);
        GiveGameScoreActivity activity = Robolectric.buildActivity(GiveGameScoreActivity.class, intent).setup().get();
        EditText content = activity.findViewById(R.id.et_content);
        // The history reply fills the box after an asynchronous request, so an empty box means the
        // reply has not been applied yet.
        TestServer.waitUntil(() -> content.length() > 0);
        String asked = server.query("/comment/game/history");
        assertTrue(asked, asked.contains("game_id=7") && asked.contains("user_id=5"));
        assertEquals("上手快", content.getText().toString());
        assertEquals("6", ((TextView) activity.findViewById(R.id.tv_score)).getText().toString());

        // no star given on this screen yet: refused
        content.setText("上手快，耐玩");
        TitleBar titleBar = activity.findViewById(R.id.title_bar);
        titleBar.getRightLayout().performClick();
        assertEquals("请先打分", ShadowToast.getTextOfLatestToast());
        // A null body means the send path was never hit, so the refusal happened inside the screen
        // itself.
        assertNull(server.body("/sendComment"));

        StarView stars = activity.findViewById(R.id.starview);
        // Child 3 is the fourth star. It sends score=4 and shows 8, which is twice the stars, just
        // as 3 showed 6 above.
        stars.getChildAt(3).performClick();
        assertEquals("8", ((TextView) activity.findViewById(R.id.tv_score)).getText().toString());
        // The title-bar tap above started the quick-repeat guard (500 ms of real time, see
        // RankActivityTest.tap). Without this wait the second tap would be swallowed.
        Thread.sleep(600);
        titleBar.getRightLayout().performClick();
        TestServer.waitUntil(activity::isFinishing);
        String sent = server.body("/sendComment");
        assertTrue(sent, sent.startsWith("POST ") && sent.contains("type=3") && sent.contains("game_id=7")
                && sent.contains("score=4") && sent.contains("content=上手快，耐玩"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
