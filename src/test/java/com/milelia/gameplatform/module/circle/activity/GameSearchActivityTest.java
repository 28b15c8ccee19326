/*
 * Runs the game picker against a local TestServer. The server answers the hot-games list and a
 * search. One test taps a hot game and checks the result code and the name and id returned. The
 * other types a query, fires the keyboard's search action and taps the game found. Both wait for a
 * row by its shown name, using the row helper.
 */
package com.milelia.gameplatform.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowActivity;

/** Picking a game for a post: the hot games come from the server, a tap returns its name and id with 2010,
 * as it does for a game found by search. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.circle.activity")
public class GameSearchActivityTest {

    /**
     * Started once for the class and stopped after it.
     */
    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // Hot games carry game_id as numbers.
        server.answer("/game/hotSearch", "{\"cd\":0,\"msg\":\"ok\",\"data\":[{\"game_id\":11,\"name\":\"卡坦岛\"},"
                + "{\"game_id\":12,\"name\":\"璀璨宝石\"}]}");
        // The search answer gives game_id as a string, "21", yet the test expects the int extra
        // 21.
        server.answer("/game/search", "{\"cd\":0,\"msg\":\"ok\",\"data\":[{\"game_id\":\"21\",\"name\":\"卡坦岛：航海家\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void returnsThePickedGame() throws Exception {
        GameSearchActivity activity = Robolectric.buildActivity(GameSearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // A one-element array lets the waiting lambda hand the found row back out.
        View[] picked = new View[1];
        // The test waits until the row is attached, capturing it in the same check.
        TestServer.waitUntil(() -> (picked[0] = row(list, "璀璨宝石")) != null);
        picked[0].performClick();
        ShadowActivity shadow = shadowOf(activity);
        // 2010 is the result code the picker is expected to set, as the class comment states.
        assertEquals(2010, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("璀璨宝石", result.getStringExtra("name"));
        assertEquals(12, result.getIntExtra("game_id", 0));
    }

    @Test
    public void returnsAGameFoundBySearch() throws Exception {
        GameSearchActivity activity = Robolectric.buildActivity(GameSearchActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.et_content);
        input.setText("卡坦");
        // Sends the search action the keyboard would, which is expected to start the search with
        // the typed text.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        View[] found = new View[1];
        TestServer.waitUntil(() -> (found[0] = row(list, "卡坦岛：航海家")) != null);
        found[0].performClick();
        assertEquals(21, shadowOf(activity).getResultIntent().getIntExtra("game_id", 0));
    }

    /** The shown row naming that game, or null. */
    private static View row(RecyclerView list, String game) {
        // Only attached children are scanned, so a row scrolled out of view is not found. Rows
        // without tv_name are skipped.
        for (int c = 0; c < list.getChildCount(); c++) {
            TextView name = list.getChildAt(c).findViewById(R.id.tv_name);
            if (name != null && game.contentEquals(name.getText())) {
                return list.getChildAt(c);
            }
        }
        return null;
    }
}
