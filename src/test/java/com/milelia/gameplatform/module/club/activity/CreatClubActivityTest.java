/*
 * Drives the club creation form against a local TestServer that answers the SMS-code and create
 * endpoints. openFilled builds the form as opened from the find screen, hands it a game and an
 * icon through receiveResult, and types a phone and a description. Each test then fills or leaves
 * out the name and the code, and taps create through a helper that first waits past the form's tap
 * interval. The success test checks the posted form and the details screen opened for the new
 * club. The refusal test checks the toasts and that the number of recorded create bodies did not
 * grow.
 */
package com.milelia.gameplatform.module.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.circle.activity.GameSearchActivity;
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
import org.robolectric.shadows.ShadowToast;

/** Creating a club from the find screen: the form is sent once it holds a name and a code from an SMS sent. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.club.activity.CreatClubActivity")
public class CreatClubActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // The data value 77 is the SMS id the form keeps and later posts as sms_id=77.
        server.answer("/club/sendValidateCode", "{\"cd\":0,\"msg\":\"ok\",\"data\":77}");
        // club_id 41 is what the details Intent must carry after creation.
        server.answer("/club/create", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"club_id\":41,\"name\":\"周末桌游社\"}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        // User 5 must appear as user_id=5 in the create body.
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"5\",\"token\":\"t-5\"}", UserData.class));
    }

    /** Opens the form and fills all but the name and the code: a game and an icon picked, phone, description. */
    private static CreatClubActivity openFilled() throws InterruptedException {
        // activityName tells the form which screen opened it; here it is the simple name of
        // FindClubActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatClubActivity.class)
                .putExtra("activityName", FindClubActivity.class.getSimpleName());
        CreatClubActivity activity = Robolectric.buildActivity(CreatClubActivity.class, intent).setup().get();
        // each pick answers as its screen does (taps 500 ms apart, as the form ignores quicker ones)
        Thread.sleep(600);
        activity.findViewById(R.id.create_club_choose_game).performClick();
        // Each call removes the request it returns, so the game pick and the icon pick each read
        // their own Intent.
        Intent game = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GameSearchActivity.class.getName(), game.getComponent().getClassName());
        // Game 7 handed back here is later posted as game_id=7.
        shadowOf(activity).receiveResult(game, 2010, new Intent().putExtra("name", "卡坦岛").putExtra("game_id", 7));
        Thread.sleep(600);
        activity.findViewById(R.id.create_club_choose_icon).performClick();
        Intent icon = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ClubSelectIconActivity.class.getName(), icon.getComponent().getClassName());
        // This URL comes back in the create body as img_url.
        shadowOf(activity).receiveResult(icon, 2003, new Intent().putExtra("image_url", "http://127.0.0.1/badge/3.png"));
        ((EditText) activity.findViewById(R.id.create_club_input_phone).findViewById(R.id.create_club_name_et)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.create_club_content_et)).setText("每周六下午开团");
        return activity;
    }

    /**
     * The name and phone inputs share the create_club_name_et id inside different containers, so
     * the lookup goes through the container first.
     */
    private static void setName(CreatClubActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.create_club_input_name).findViewById(R.id.create_club_name_et)).setText(name);
    }

    private static void create(CreatClubActivity activity) throws InterruptedException {
        // Waits 600 ms, more than the 500 ms interval after the previous tap, so this click is not
        // ignored.
        Thread.sleep(600);
        activity.findViewById(R.id.create_club_bt).performClick();
    }

    @Test
    public void sendsTheCompleteFormAndOpensTheNewClub() throws Exception {
        CreatClubActivity activity = openFilled();
        setName(activity, "周末桌游社");
        activity.findViewById(R.id.tv_send_verifi_code).performClick();
        // the code is on its way: the button counts down
        TestServer.waitUntil(() -> !activity.findViewById(R.id.tv_send_verifi_code).isEnabled());
        // The recorded body is the method followed by the form, here a POST carrying only the
        // phone.
        assertEquals("POST phone=13800138000", server.body("/club/sendValidateCode"));
        ((EditText) activity.findViewById(R.id.create_club_verify_code_et)).setText("1234");
        create(activity);
        // The form finishes only after the create reply, so the body is read after this wait.
        TestServer.waitUntil(activity::isFinishing);
        String sent = server.body("/club/create");
        // No region was picked on the form, yet the body is expected to carry province=0 along
        // with every filled field.
        assertTrue(sent, sent.startsWith("POST ") && sent.contains("name=周末桌游社") && sent.contains("user_id=5")
                && sent.contains("game_id=7") && sent.contains("img_url=http://127.0.0.1/badge/3.png")
                && sent.contains("phone=13800138000") && sent.contains("sms_id=77") && sent.contains("verifyCode=1234")
                && sent.contains("content=每周六下午开团") && sent.contains("province=0"));
        // The details screen opens for the club_id returned by the server, 41.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClubDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(41, details.getIntExtra("club_id", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesAFormWithoutNameOrCode() throws Exception {
        // The server and its records outlive a single test, and test order is not fixed. So the
        // count of create bodies is taken first and compared at the end.
        int created = server.bodies("/club/create").size();
        CreatClubActivity activity = openFilled();
        create(activity);
        // With the name empty, the toast names the missing name before anything is sent.
        assertEquals("请输入社团名称", ShadowToast.getTextOfLatestToast());

        // a code typed but no SMS sent for it
        setName(activity, "周末桌游社");
        ((EditText) activity.findViewById(R.id.create_club_verify_code_et)).setText("1234");
        create(activity);
        // A typed code without a sent SMS is refused as if no code were given.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Runs pending main-thread work so that anything the taps queued has happened before the
        // count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(created, server.bodies("/club/create").size());
    }
}
