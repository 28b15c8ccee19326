package com.milelia.gameplatform.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Publishing a discussion: an empty post is refused, a text post goes to the server and closes the
 * screen; text left unsent is kept as a draft when the user chooses to and offered again next time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.circle.activity")
public class PublishPicAndTextActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/api/v1.50/discuss/publish", "{\"cd\":0,\"msg\":\"ok\",\"data\":true}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void refusesAnEmptyPostAndPublishesText() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishPicAndTextActivity.class);
        intent.putExtra("cty", 3);
        ActivityController<PublishPicAndTextActivity> controller = Robolectric.buildActivity(PublishPicAndTextActivity.class, intent).setup();
        PublishPicAndTextActivity activity = controller.get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        activity.findViewById(R.id.iv_sendbtn).performClick();
        looper.idle();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.no_data_send)));
        assertNull(server.body("/api/v1.50/discuss/publish"));

        ((EditText) activity.findViewById(R.id.edit_content)).setText("周末开团玩阿瓦隆");
        activity.findViewById(R.id.iv_sendbtn).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            looper.idle();
            Thread.sleep(50);
        }
        String publishBody = server.body("/api/v1.50/discuss/publish");
        assertTrue(publishBody.contains("cty=3"));
        assertTrue(publishBody.contains("text=周末开团玩阿瓦隆"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keepsTheDraftAndOffersItAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishPicAndTextActivity.class);
        intent.putExtra("cty", 3);
        PublishPicAndTextActivity first = Robolectric.buildActivity(PublishPicAndTextActivity.class, intent).setup().get();
        ((EditText) first.findViewById(R.id.edit_content)).setText("草稿：三国杀新扩展");
        first.findViewById(R.id.iv_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(first.isFinishing());

        PublishPicAndTextActivity second = Robolectric.buildActivity(PublishPicAndTextActivity.class, intent).setup().get();
        assertEquals("草稿：三国杀新扩展", ((EditText) second.findViewById(R.id.edit_content)).getText().toString());
        // not keeping it this time throws the draft away
        second.findViewById(R.id.iv_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        PublishPicAndTextActivity third = Robolectric.buildActivity(PublishPicAndTextActivity.class, intent).setup().get();
        assertEquals("", ((EditText) third.findViewById(R.id.edit_content)).getText().toString());
    }
}
