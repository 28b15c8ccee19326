package com.milelia.gameplatform.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.calnelor.baselib.view.TitleBar;
import com.google.gson.Gson;
import com.milelia.devserver.DevServer;
import com.milelia.gameplatform.MediaStoreHost;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.album.ui.AlbumVideoPreviewActivity;
import com.milelia.gameplatform.module.user.model.UserData;
import com.milelia.gameplatform.utils.AppUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;

/**
 * A reply with a photo (circle_id): with no text it is refused; a photo picked in the album goes to object
 * storage through the sign address, then the reply is sent with the stored key, and a failed upload ends the
 * publish with a message; a reply of text alone is sent at once with no images, and one with a recorded video
 * is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.circle.activity.RelyCircleByPicActivity")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RelyCircleByPicActivityTest {

    private static TestServer server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answerObjectStorageSign("reply/");
        server.answer("/api/v1.40/discuss-reply/add", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"_id\":64}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void refusesAnEmptyReplyAndSendsThePhotoAfterItsUpload() throws Exception {
        MediaStoreHost.installPhoto(folder.getRoot());
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"tk-7\"}", UserData.class));
        // the object storage: the server stand-in, as the proxy the storage's host is reached through
        File storage = folder.newFolder("storage");
        DevServer oss = TestServer.startObjectStorage(storage);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelyCircleByPicActivity.class).putExtra("circle_id", "21");
            RelyCircleByPicActivity activity = Robolectric.buildActivity(RelyCircleByPicActivity.class, intent).setup().get();
            TestServer.waitUntil(() -> server.query("/api/v1.30/oss/get-sign-new") != null);
            TitleBar titleBar = activity.findViewById(R.id.title_bar);
            titleBar.getRightLayout().performClick();
            TestServer.waitUntil(() -> ShadowToast.showedToast("发布内容为空"));
            assertTrue(ShadowToast.showedToast("发布内容为空"));

            publishWithThePhoto(activity, "带图的回帖");
            TestServer.waitUntil(activity::isFinishing);

            File uploaded = new File(storage, "oss/reply");
            assertEquals(1, uploaded.list().length);
            String reply = server.body("/api/v1.40/discuss-reply/add");
            assertTrue(reply, reply.contains("did=21") && reply.contains("content=带图的回帖")
                    && reply.replace("\\/", "/").contains("\"url\":\"reply/" + uploaded.list()[0] + "\""));
            assertTrue(activity.isFinishing());
        } finally {
            TestServer.stopObjectStorage(oss);
        }
    }

    @Test
    public void aFailedPhotoUploadEndsThePublish() throws Exception {
        MediaStoreHost.installPhoto(folder.getRoot());
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"tk-7\"}", UserData.class));
        // the storage's host reached through a proxy that is not there: the upload fails
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelyCircleByPicActivity.class).putExtra("circle_id", "23");
            RelyCircleByPicActivity activity = Robolectric.buildActivity(RelyCircleByPicActivity.class, intent).setup().get();
            TestServer.waitUntil(() -> server.query("/api/v1.30/oss/get-sign-new") != null);
            publishWithThePhoto(activity, "上传会失败的回帖");
            TestServer.waitUntil(() -> ShadowToast.showedToast(activity.getString(R.string.net_error)));
            assertTrue(ShadowToast.showedToast(activity.getString(R.string.net_error)));
            assertFalse(activity.isFinishing());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** Picks the one photo in the album, types the text and taps publish. */
    private static void publishWithThePhoto(RelyCircleByPicActivity activity, String text) throws Exception {
        Thread.sleep(600);    // taps closer together than the screen's fast-click guard are dropped
        activity.findViewById(R.id.iv_select_from_album).performClick();
        MediaStoreHost.pickTheOnlyPhoto(activity);
        ((EditText) activity.findViewById(R.id.et_content)).setText(text);
        Thread.sleep(1600);    // the publish tap drops taps within 1500 ms of the last one
        ((TitleBar) activity.findViewById(R.id.title_bar)).getRightLayout().performClick();
    }

    @Test
    public void sendsATextOnlyReply() throws Exception {
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"tk-7\"}", UserData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelyCircleByPicActivity.class).putExtra("circle_id", "22");
        RelyCircleByPicActivity activity = Robolectric.buildActivity(RelyCircleByPicActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("只有文字的回帖");
        Thread.sleep(1600);    // the publish tap drops taps within 1500 ms of the last one
        ((TitleBar) activity.findViewById(R.id.title_bar)).getRightLayout().performClick();
        TestServer.waitUntil(activity::isFinishing);
        String reply = server.body("/api/v1.40/discuss-reply/add");
        assertTrue(reply, reply.contains("did=22") && reply.contains("content=只有文字的回帖") && reply.contains("imgs=[]"));
    }

    @Test
    public void refusesAReplyWithARecordedVideo() throws Exception {
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"tk-7\"}", UserData.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelyCircleByPicActivity.class).putExtra("circle_id", "24");
        RelyCircleByPicActivity activity = Robolectric.buildActivity(RelyCircleByPicActivity.class, intent).setup().get();
        Thread.sleep(600);    // taps closer together than the screen's fast-click guard are dropped
        activity.findViewById(R.id.iv_take_a_picture).performClick();
        Intent recorded = new Intent().putExtra(AlbumVideoPreviewActivity.TAKE_VIDEO_PATH, folder.newFile("v.mp4").getPath())
                .putExtra(AlbumVideoPreviewActivity.TAKE_VIDEO_IMG_PATH, folder.newFile("v.png").getPath());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), AlbumVideoPreviewActivity.TAKE_VIDEO_CODE, recorded);
        ((EditText) activity.findViewById(R.id.et_content)).setText("带视频的回帖");
        Thread.sleep(1600);    // the publish tap drops taps within 1500 ms of the last one
        ((TitleBar) activity.findViewById(R.id.title_bar)).getRightLayout().performClick();
        TestServer.waitUntil(() -> ShadowToast.showedToast("上传的图片格式有问题"));
        assertTrue(ShadowToast.showedToast("上传的图片格式有问题"));
        assertFalse(server.bodies("/api/v1.40/discuss-reply/add").stream().anyMatch(body -> body.contains("did=24")));
    }
}
