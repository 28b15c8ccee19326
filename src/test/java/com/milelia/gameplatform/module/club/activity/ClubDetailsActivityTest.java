/*
 * Drives the club details screen under Robolectric against a local TestServer that answers the
 * club, member, join-request, membership and quit endpoints. The static server is started once for
 * the class and stopped after it. Each test logs in user 5 first, then opens club 31 or 32 through
 * the club_id extra and waits for the replies to reach the views before asserting. The shared
 * state field sets what the membership endpoint reports, so it must be set before the activity is
 * built. Taps are judged by the Intent the activity starts next, or by its absence.
 */
package com.milelia.gameplatform.module.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnelor.baselib.view.TitleBar;
import com.calnelor.easeui.ui.ECChatActivity;
import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.user.model.UserData;
import com.milelia.gameplatform.utils.AppUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A club's page: its details and members; the join button and the menu follow the user's membership state. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.club.activity.ClubDetailsActivity")
public class ClubDetailsActivityTest {

    /**
     * Shared by every test in the class: created in startServer and stopped in stopServer, so it
     * exists only between the two class-level steps.
     */
    private static TestServer server;
    /** The user's relation to the club as the server tells it: -1 none, 0 applying, 1 member, 3 president. */
    private static volatile int state = -1;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // club 32 is not found
        server.answer("/club/item", (query, form) -> "club_id=32".equals(query) ? "{\"cd\":1,\"msg\":\"无此社团\"}"
                : "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"club_id\":31,\"club_name\":\"周末桌游社\",\"game_id\":7,"
                + "\"game_name\":\"卡坦岛\",\"province\":\"浙江省\",\"city\":\"杭州市\",\"district\":\"西湖区\",\"member_num\":12,"
                + "\"club_content\":\"每周六下午开团\",\"created_at\":\"2026-01-05 12:00:00\",\"club_im\":9001,\"phone\":\"13800138000\"}}");
        // Two members, the first with rank 1 and the second with rank 0. showsTheClubAndItsMembers
        // reads these as the president badge shown on the first row and hidden on the second.
        server.answer("/club/users", "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + "{\"user_id\":\"5\",\"nickname\":\"社长\",\"rank\":1},{\"user_id\":\"6\",\"nickname\":\"社员\",\"rank\":0}]}");
        server.answer("/application/getList", "{\"cd\":0,\"msg\":\"ok\",\"data\":["
                + "{\"application_id\":1,\"user_id\":\"8\",\"user_name\":\"新人甲\"},{\"application_id\":2,\"user_id\":\"9\",\"user_name\":\"新人乙\"}]}");
        // Built at request time, so the reply follows the latest value of state. For example,
        // open(3, ...) makes the reply end in "data":3}. The field is volatile because the lambda
        // may run on a server thread, not the test thread.
        server.answer("/application/result", (query, form) -> "{\"cd\":0,\"msg\":\"ok\",\"data\":" + state + "}");
        // A successful quit reply; the member case expects the activity to finish only after it.
        server.answer("/club/quit", "{\"cd\":0,\"msg\":\"ok\",\"data\":true}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        // User 5 is the rank-1 member in the users reply, and the quit body is checked for
        // user_id=5.
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"5\",\"token\":\"t-5\"}", UserData.class));
    }

    /** Opens club 31 with the server telling the given state, once its join button shows it. */
    private static ClubDetailsActivity open(int userState, int buttonText) throws InterruptedException {
        // Set before the build so the membership request made during setup already sees it.
        state = userState;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubDetailsActivity.class).putExtra("club_id", 31);
        ClubDetailsActivity activity = Robolectric.buildActivity(ClubDetailsActivity.class, intent).setup().get();
        Button join = activity.findViewById(R.id.club_details_join_club);
        TextView name = activity.findViewById(R.id.club_details_name);
        // Waits for both the join text and a non-empty name. The club record and the membership
        // reply come from different endpoints, so either may arrive first.
        TestServer.waitUntil(() -> join.getText().toString().equals(activity.getString(buttonText)) && name.length() > 0);
        return activity;
    }

    private static int menu(ClubDetailsActivity activity) {
        // The visibility of the title bar's right-hand menu layout, compared by callers against
        // the View constants.
        return ((TitleBar) activity.findViewById(R.id.club_details_title)).getRightLayout().getVisibility();
    }

    /** Taps the menu and then its item at index. */
    private static void chooseFromMenu(ClubDetailsActivity activity, int index) {
        ((TitleBar) activity.findViewById(R.id.club_details_title)).getRightLayout().performClick();
        // The menu is a PopupWindow, found as the latest one the application shadow recorded. Its
        // items are the children of ll_layout_pop, in order.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = popup.getContentView().findViewById(R.id.ll_layout_pop);
        items.getChildAt(index).findViewById(R.id.btn_item).performClick();
    }

    @Test
    public void showsTheClubAndItsMembers() throws Exception {
        ClubDetailsActivity activity = open(-1, R.string.club_please_join_in);
        ViewGroup members = activity.findViewById(R.id.club_details_member_icon_all);
        // Member rows come from a separate request, so their count is awaited apart from open's
        // wait.
        TestServer.waitUntil(() -> members.getChildCount() == 2);
        assertEquals("club_id=31", server.query("/club/item"));
        assertEquals("周末桌游社", ((TextView) activity.findViewById(R.id.club_details_name)).getText().toString());
        assertEquals("卡坦岛", ((TextView) activity.findViewById(R.id.club_details_game_name)).getText().toString());
        assertEquals("西湖区", ((TextView) activity.findViewById(R.id.club_details_district_name)).getText().toString());
        assertEquals("12", ((TextView) activity.findViewById(R.id.club_details_member_count)).getText().toString());
        // Only the date part of created_at is shown; the time of day is dropped.
        assertEquals("2026-01-05", ((TextView) activity.findViewById(R.id.club_details_create_time)).getText().toString());
        // the president wears the badge
        assertEquals(View.VISIBLE, members.getChildAt(0).findViewById(R.id.rl_president_layout).getVisibility());
        assertEquals(View.GONE, members.getChildAt(1).findViewById(R.id.rl_president_layout).getVisibility());

        activity.findViewById(R.id.club_details_member_parent).performClick();
        // getNextStartedActivity removes the Intent it returns, so each check reads a fresh one.
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClubMemberActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(31, list.getIntExtra("club_id", 0));
        assertEquals("周末桌游社", list.getStringExtra("club_name"));
    }

    @Test
    public void controlsFollowTheMembershipState() throws Exception {
        // not in the club: join asks to join, no menu
        ClubDetailsActivity stranger = open(-1, R.string.club_please_join_in);
        // the layout already reads "join": the hidden menu tells that the relation has come
        TestServer.waitUntil(() -> menu(stranger) == View.INVISIBLE);
        assertEquals(View.INVISIBLE, menu(stranger));
        stranger.findViewById(R.id.club_details_join_club).performClick();
        Intent apply = shadowOf(stranger).getNextStartedActivity();
        assertEquals(ApplicationClubActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(31, apply.getIntExtra("club_id", 0));

        // asked to join: the button only waits
        ClubDetailsActivity applicant = open(0, R.string.club_joining);
        assertEquals(View.INVISIBLE, menu(applicant));
        applicant.findViewById(R.id.club_details_join_club).performClick();
        // While applying, a tap disables the button and starts nothing, so the next started
        // activity is null.
        assertFalse(applicant.findViewById(R.id.club_details_join_club).isEnabled());
        assertNull(shadowOf(applicant).getNextStartedActivity());

        // a member: into the group chat, the menu leaves the club
        ClubDetailsActivity member = open(1, R.string.club_go_into_im);
        assertEquals(View.VISIBLE, menu(member));
        assertEquals(View.INVISIBLE, member.findViewById(R.id.rl_member_application).getVisibility());
        member.findViewById(R.id.club_details_join_club).performClick();
        Intent chat = shadowOf(member).getNextStartedActivity();
        assertEquals(ECChatActivity.class.getName(), chat.getComponent().getClassName());
        // club_im from the club record travels as a long extra.
        assertEquals(9001L, chat.getLongExtra(ECChatActivity.EXTRA_TRIBE_ID, 0));
        chooseFromMenu(member, 0);
        // Quitting waits for the server reply before finishing, so the quit body is read only
        // after this wait.
        TestServer.waitUntil(member::isFinishing);
        String quit = server.body("/club/quit");
        // The quit body is passed as the message so a failure shows what was sent.
        assertTrue(quit, quit.contains("club_id=31") && quit.contains("user_id=5"));
        assertTrue(member.isFinishing());

        // the president: join requests stay in view, the menu disbands the club
        ClubDetailsActivity president = open(3, R.string.club_go_into_im);
        assertEquals(View.VISIBLE, menu(president));
        assertEquals(View.VISIBLE, president.findViewById(R.id.rl_member_application).getVisibility());
        chooseFromMenu(president, 0);
        // For the president, menu item 0 opens the close screen rather than calling the quit
        // endpoint.
        Intent close = shadowOf(president).getNextStartedActivity();
        assertEquals(ClubCloseActivity.class.getName(), close.getComponent().getClassName());
        // This screen takes camel-case clubId, unlike the club_id key the other screens use.
        assertEquals(31, close.getIntExtra("clubId", 0));
        assertEquals("13800138000", close.getStringExtra("phone"));
    }

    @Test
    public void aClubNotFoundOpensNothing() throws Exception {
        // State 1 makes the join button read as a member, even though club 32 never loads.
        state = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubDetailsActivity.class).putExtra("club_id", 32);
        ClubDetailsActivity activity = Robolectric.buildActivity(ClubDetailsActivity.class, intent).setup().get();
        Button join = activity.findViewById(R.id.club_details_join_club);
        ViewGroup members = activity.findViewById(R.id.club_details_member_icon_all);
        // Three things are awaited: the member text from state 1; both member rows, since the
        // users reply ignores the club id; and the server having seen the query for club 32, so
        // the failing club request has at least reached it.
        TestServer.waitUntil(() -> join.getText().toString().equals(activity.getString(R.string.club_go_into_im))
                && members.getChildCount() == 2 && "club_id=32".equals(server.query("/club/item")));

        // the club never loaded: neither its member list nor its group chat can open
        activity.findViewById(R.id.club_details_member_parent).performClick();
        join.performClick();
        // Neither tap started anything: both the member list and the chat need a club that loaded.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
