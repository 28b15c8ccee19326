/*
 * Drives the topic-publishing screen under Robolectric with a local server that answers the upload
 * and send paths once for the class. A user with a token is saved before each screen opens, and
 * the uploads are checked for that token. The photo test picks one album photo, publishes, and
 * checks the two uploads made before the send, then the send's fields: both returned addresses and
 * the photo's size. The video test goes through the album library's grid and preview screens to
 * choose a clip, then checks the last two uploads and the send's file type. Sleeps space the taps
 * beyond the screen's tap guards, and waitUntil polls for results produced off the test thread.
 */
package com.milelia.gameplatform.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.calnelor.album.activity.AlbumActivity;
import com.calnelor.album.activity.AlbumVideoPreviewActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Publishing a topic: with no text it is refused; with text and a photo picked in the album, the photo
 * is uploaded compressed, then again at full size, and the topic is sent with both addresses; a video
 * chosen in the album takes the photos' place and is uploaded with its cover as a video topic.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTopicActivityTest {

    /**
     * Shared by both tests, so upload bodies accumulate and the video test reads only the last
     * two.
     */
    private static TestServer server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() {
        // The upload answer is chosen by how many upload bodies are recorded when it runs: with
        // one, the small address, with any other count the big one; the class's first two uploads
        // therefore get small.jpg then big.jpg, and any later ones big.jpg.
        server = TestServer.start();
        // both uploads go to one path: the compressed set first, then the full-size set
        server.answer("/dynamic/upload", (query, form) -> server.bodies("/dynamic/upload").size() == 1
                ? "{\"cd\":0,\"msg\":\"ok\",\"data\":\"http://img/small.jpg\"}"
                : "{\"cd\":0,\"msg\":\"ok\",\"data\":\"http://img/big.jpg\"}");
        // A successful send; the test checks the success toast and the closed screen, not these
        // fields.
        server.answer("/dynamic/send", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"insert_id\":\"9\",\"point_type\":0}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void refusesAnEmptyTopicAndPublishesTextWithAPhoto() throws Exception {
        // The installed photo's path is what the picker must hand back into the photo grid.
        File photo = MediaStoreHost.installPhoto(folder.getRoot());
        // A logged-in user whose token the first upload body must contain.
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"tk-7\"}", UserData.class));

        PublishTopicActivity activity = Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
        TitleBar titleBar = activity.findViewById(R.id.title_bar);
        // The title bar's right side is the publish action; with no text it shows a refusal toast.
        titleBar.getRightLayout().performClick();
        TestServer.waitUntil(() -> ShadowToast.showedToast("发布话题内容为空"));
        assertTrue(ShadowToast.showedToast("发布话题内容为空"));
        // Neither path has any recorded body, so the refusal went out before any network call.
        assertTrue(server.bodies("/dynamic/upload").isEmpty() && server.bodies("/dynamic/send").isEmpty());

        // taps closer together than the screen's fast-click guard are dropped
        Thread.sleep(600);
        activity.findViewById(R.id.iv_select_from_album).performClick();
        MediaStoreHost.pickTheOnlyPhoto(activity);
        BGASortableNinePhotoLayout photos = activity.findViewById(R.id.snpl_moment_add_photos);
        // The picked photo is the grid's first item, compared by file path.
        assertEquals(photo.getPath(), photos.getData().get(0));

        ((EditText) activity.findViewById(R.id.et_content)).setText("周末开团玩阿瓦隆");
        // 1600 ms clears the publish guard counted from the earlier refused tap.
        Thread.sleep(1600);
        titleBar.getRightLayout().performClick();
        TestServer.waitUntil(activity::isFinishing);

        List<String> uploads = server.bodies("/dynamic/upload");
        // Two uploads for one photo: the compressed copy first, then the full-size one.
        assertEquals(2, uploads.size());
        // The first upload carries the user's token and the multipart file[] field.
        assertTrue(uploads.get(0).contains("tk-7") && uploads.get(0).contains("file[]"));
        String sent = server.body("/dynamic/send");
        assertTrue(sent, sent.contains("content=周末开团玩阿瓦隆") && sent.contains("file_type=1"));
        assertTrue(sent, sent.contains("minFile_url=http://img/small.jpg") && sent.matches(".*[ &]file_url=http://img/big\\.jpg.*"));
        // The original size is sent as width*height of the installed photo, here 400*300.
        assertTrue(sent, sent.contains("orignal_size=400*300"));
        assertTrue(ShadowToast.showedToast("发布成功"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void publishesAVideoChosenInTheAlbumWithItsCover() throws Exception {
        File video = new File(folder.getRoot(), "DCIM/Camera/v.mp4");
        video.getParentFile().mkdirs();
        // The bytes are not what the test relies on: width, height, duration and the cover frame
        // come from the ShadowMediaMetadataRetriever entries keyed by this path.
        Files.write(video.toPath(), new byte[4096]);
        // Makes the folder's media, here only the clip, visible to the album grid.
        MediaStoreHost.install(folder.getRoot());
        // Grants the media-read permissions so the album lists media without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // a two-second clip whose middle frame is the cover
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // Frame times are in microseconds: 1000000 is one second, half of the 2000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"tk-7\"}", UserData.class));

        PublishTopicActivity activity = Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
        Thread.sleep(600);
        activity.findViewById(R.id.iv_select_from_album).performClick();
        // The album opens as the next started activity; building it from that intent runs the
        // library's real album screen.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView grid = album.findViewById(com.calnelor.album.R.id.rv_content_list);
        // One grid child, because the clip is the only media in this test's folder.
        TestServer.waitUntil(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        // Tapping the clip opens its preview, and iv_video_use accepts it back into the publish
        // screen.
        Robolectric.buildActivity(AlbumVideoPreviewActivity.class, shadowOf(album).getNextStartedActivity()).setup().get()
                .findViewById(com.calnelor.album.R.id.iv_video_use).performClick();
        BGASortableNinePhotoLayout photos = activity.findViewById(R.id.snpl_moment_add_photos);
        // Choosing a video leaves the photo grid empty.
        assertTrue(photos.getData().isEmpty());

        ((EditText) activity.findViewById(R.id.et_content)).setText("开箱视频");
        Thread.sleep(1600);
        ((TitleBar) activity.findViewById(R.id.title_bar)).getRightLayout().performClick();
        TestServer.waitUntil(activity::isFinishing);
        List<String> uploads = server.bodies("/dynamic/upload");
        // Only the last two uploads belong to this test: the clip as video/mp4, then its cover as
        // image/jpg.
        assertTrue(uploads.get(uploads.size() - 2).contains("video/mp4") && uploads.get(uploads.size() - 1).contains("image/jpg"));
        String sent = server.body("/dynamic/send");
        // file_type is 2 here, against 1 in the photo topic.
        assertTrue(sent, sent.contains("content=开箱视频") && sent.contains("file_type=2"));
    }
}
