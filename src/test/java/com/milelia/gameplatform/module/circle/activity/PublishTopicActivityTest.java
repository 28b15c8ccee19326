package com.milelia.gameplatform.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.calnelor.album.activity.AlbumActivity;
import com.calnelor.baselib.view.TitleBar;
import com.google.gson.Gson;
import com.milelia.gameplatform.MediaStoreHost;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * Publishing a topic: with no text it is refused; with text and a photo picked in the album, the photo
 * is uploaded compressed, then again at full size, and the topic is sent with both addresses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTopicActivityTest {

    private static TestServer server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // both uploads go to one path: the compressed set first, then the full-size set
        server.answer("/dynamic/upload", (query, form) -> server.bodies("/dynamic/upload").size() == 1
                ? "{\"cd\":0,\"msg\":\"ok\",\"data\":\"http://img/small.jpg\"}"
                : "{\"cd\":0,\"msg\":\"ok\",\"data\":\"http://img/big.jpg\"}");
        server.answer("/dynamic/send", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"insert_id\":\"9\",\"point_type\":0}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void refusesAnEmptyTopicAndPublishesTextWithAPhoto() throws Exception {
        File photo = MediaStoreHost.installPhoto(folder.getRoot());
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"tk-7\"}", UserData.class));

        PublishTopicActivity activity = Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
        TitleBar titleBar = activity.findViewById(R.id.title_bar);
        titleBar.getRightLayout().performClick();
        TestServer.waitUntil(() -> ShadowToast.showedToast("发布话题内容为空"));
        assertTrue(ShadowToast.showedToast("发布话题内容为空"));
        assertTrue(server.bodies("/dynamic/upload").isEmpty() && server.bodies("/dynamic/send").isEmpty());

        // taps closer together than the screen's fast-click guard are dropped
        Thread.sleep(600);
        activity.findViewById(R.id.iv_select_from_album).performClick();
        Intent albumIntent = shadowOf(activity).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
        RecyclerView grid = album.findViewById(com.calnelor.album.R.id.rv_content_list);
        TestServer.waitUntil(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(com.calnelor.album.R.id.check_box).performClick();
        ((TitleBar) album.findViewById(com.calnelor.album.R.id.title_bar)).getRightLayout().performClick();
        BGASortableNinePhotoLayout photos = activity.findViewById(R.id.snpl_moment_add_photos);
        assertEquals(photo.getPath(), photos.getData().get(0));

        ((EditText) activity.findViewById(R.id.et_content)).setText("周末开团玩阿瓦隆");
        Thread.sleep(1600);
        titleBar.getRightLayout().performClick();
        TestServer.waitUntil(activity::isFinishing);

        List<String> uploads = server.bodies("/dynamic/upload");
        assertEquals(2, uploads.size());
        assertTrue(uploads.get(0).contains("tk-7") && uploads.get(0).contains("file[]"));
        String sent = server.body("/dynamic/send");
        assertTrue(sent, sent.contains("content=周末开团玩阿瓦隆") && sent.contains("file_type=1"));
        assertTrue(sent, sent.contains("minFile_url=http://img/small.jpg") && sent.matches(".*[ &]file_url=http://img/big\\.jpg.*"));
        assertTrue(sent, sent.contains("orignal_size=400*300"));
        assertTrue(ShadowToast.showedToast("发布成功"));
        assertTrue(activity.isFinishing());
    }
}
