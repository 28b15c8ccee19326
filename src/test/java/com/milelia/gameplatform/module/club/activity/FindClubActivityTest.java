/*
 * Drives the club search by game against a local TestServer. The recommend endpoint gives two
 * clubs. The fuzzySearch endpoint answers by form fields: for game 7, two clubs on page 1 and one
 * on any other page; for any other game, an empty list. search opens the find screen, picks a game
 * through receiveResult and taps search. A non-empty result starts the result screen, which the
 * test then builds from that same Intent and pages by scrolling. An empty result shows a dialog
 * that offers to create a club.
 */
package com.milelia.gameplatform.module.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Finding clubs by game: the clubs found open in the paged result list; where none is found, creating one is offered. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.club.activity.FindClubActivity")
public class FindClubActivityTest {

    private static TestServer server;

    private static String club(int id, String name) {
        // Each club shares every field but its id and name.
        return "{\"club_id\":" + id + ",\"club_name\":\"" + name + "\",\"game_name\":\"卡坦岛\",\"member_num\":12,"
                + "\"city\":\"杭州市\",\"district\":\"西湖区\",\"club_content\":\"每周开团\"}";
    }

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/club/recommend", "{\"cd\":0,\"msg\":\"ok\",\"data\":[" + club(21, "城西桌游") + "," + club(22, "周末狼人杀") + "]}");
        // clubs play game 7 only; the second page holds one more
        server.answer("/club/fuzzySearch", (query, form) -> "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + (!form.contains("game_id=7") ? "" : form.contains("page=1") ? club(31, "周末桌游社") + "," + club(32, "卡坦岛同好会")
                : club(33, "拓荒者联盟")) + "]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The club names the list shows, row by row (each scrolled into view). */
    private static List<String> clubs(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Each position is scrolled into view and the looper idled so the row is bound before it
        // is looked up. Rows still unbound, or whose name view is not shown, are skipped, so the
        // result can be shorter than the item count.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            TextView name = row == null ? null : row.itemView.findViewById(R.id.tv_club_name);
            if (name != null && name.isShown()) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Opens the screen, picks a game as the game search answers, and searches. */
    private static FindClubActivity search(int gameId, String gameName) throws InterruptedException {
        FindClubActivity activity = Robolectric.buildActivity(FindClubActivity.class).setup().get();
        // the screen ignores taps less than 500 ms apart
        Thread.sleep(600);
        // The game header opens the game search for a result; the Intent is taken from the
        // result-request record.
        activity.findViewById(R.id.find_club_header_game_rl).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, 2010, new Intent().putExtra("name", gameName).putExtra("game_id", gameId));
        assertEquals(gameName, ((TextView) activity.findViewById(R.id.find_club_header_game_name)).getText().toString());
        Thread.sleep(600);
        // Search uses the game picked above; the 600 ms sleep keeps the tap from being ignored.
        activity.findViewById(R.id.find_club_header_begin).performClick();
        return activity;
    }

    @Test
    public void opensTheClubsFoundAndPagesThem() throws Exception {
        FindClubActivity activity = search(7, "卡坦岛");
        // The result screen starts only after the reply. peek waits for it without removing it, so
        // getNextStartedActivity can still take it below.
        TestServer.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        RecyclerView recommended = activity.findViewById(R.id.find_club_content_list);
        assertEquals(Arrays.asList("城西桌游", "周末狼人杀"), clubs(recommended));
        String asked = server.body("/club/fuzzySearch");
        // The first search asks for page 1 of game 7, with province=0 since no region was set.
        assertTrue(asked, asked.contains("game_id=7") && asked.contains("page=1") && asked.contains("province=0"));
        Intent found = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindClubResultActivity.class.getName(), found.getComponent().getClassName());
        assertEquals(7, found.getIntExtra("game_id", 0));

        // the result screen shows the first page it was handed and asks for the next
        FindClubResultActivity results = Robolectric.buildActivity(FindClubResultActivity.class, found).setup().get();
        // Built from the started Intent, so the first page is the one the find screen handed over,
        // not a new request.
        XRecyclerView list = results.findViewById(R.id.find_club_result_content);
        assertEquals(Arrays.asList("周末桌游社", "卡坦岛同好会"), clubs(list));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling to the last row and then reporting an idle scroll state makes the list load
        // more, which here requests page 2.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // server.body gives the latest fuzzySearch body, so page=2 shows that the second request
        // went out. The list then holds three rows.
        TestServer.waitUntil(() -> server.body("/club/fuzzySearch").contains("page=2") && clubs(list).size() == 3);
        assertEquals(Arrays.asList("周末桌游社", "卡坦岛同好会", "拓荒者联盟"), clubs(list));
    }

    @Test
    public void offersToCreateAClubWhenNoneIsFound() throws Exception {
        // Game 8 gets an empty list from the server, which leads to the offer dialog instead of
        // the result screen.
        FindClubActivity activity = search(8, "冷门游戏");
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        // The dialog's right-hand button accepts the offer.
        offer.findViewById(R.id.dialog_search_club_right).performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreatClubActivity.class.getName(), create.getComponent().getClassName());
        // The creation form learns its caller by this name, matching what CreatClubActivityTest
        // passes.
        assertEquals("FindClubActivity", create.getStringExtra("activityName"));
    }
}
