/*
 * Drives the discussion-publishing screen under Robolectric against a local HTTP server that is
 * started once for the class and answers the publish and object-storage sign paths. Each test
 * builds the activity with a cty extra of 3, acts through its views, and then checks toasts,
 * recorded request bodies and queries, and whether the activity is finishing. Replies are handled
 * off the test thread, so results are polled with TestServer.waitUntil rather than read at once.
 * The photo tests also install one album photo in a temporary folder and run a separate
 * object-storage server, stopped in finally so that a failed assertion does not leave it running
 * for the next test.
 */
package com.milelia.gameplatform.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.milelia.devserver.DevServer;
import com.milelia.gameplatform.MediaStoreHost;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Publishing a discussion: an empty post is refused, a text post goes to the server and closes the
 * screen; text left unsent is kept as a draft when the user chooses to and offered again next time; a
 * photo picked in the album goes to object storage through the sign address, and the post carries its
 * address; its delete icon takes it out again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.circle.activity")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishPicAndTextActivityTest {

    /**
     * Shared by every test in the class and kept between them, so recorded requests pile up; the
     * first test therefore compares body counts against a baseline instead of expecting zero.
     */
    private static TestServer server;

    /**
     * Each test gets a fresh directory for the installed photo and the storage folder, and JUnit
     * deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // One canned success reply for every publish, whatever the body.
        server.answer("/api/v1.50/discuss/publish", "{\"cd\":0,\"msg\":\"ok\",\"data\":true}");
        // Sign replies carry keys under the discuss/ prefix; the upload test rebuilds the expected
        // key from this prefix and the stored file's name.
        server.answerObjectStorageSign("discuss/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void refusesAnEmptyPostAndPublishesText() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishPicAndTextActivity.class);
        intent.putExtra("cty", 3);
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked right away.
        ActivityController<PublishPicAndTextActivity> controller = Robolectric.buildActivity(PublishPicAndTextActivity.class, intent).setup();
        PublishPicAndTextActivity activity = controller.get();
        // idle() runs the tasks the click queued on the main looper, so the refusal toast has been
        // shown before it is checked.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Counts the publish bodies that earlier tests already recorded, so the check below is
        // against this baseline.
        int sent = server.bodies("/api/v1.50/discuss/publish").size();

        activity.findViewById(R.id.iv_sendbtn).performClick();
        looper.idle();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.no_data_send)));
        // An unchanged count means the empty post sent no request.
        assertEquals(sent, server.bodies("/api/v1.50/discuss/publish").size());

        ((EditText) activity.findViewById(R.id.edit_content)).setText("周末开团玩阿瓦隆");
        activity.findViewById(R.id.iv_sendbtn).performClick();
        // Waits for the screen to close before reading the body the publish sent.
        TestServer.waitUntil(() -> activity.isFinishing());
        String publishBody = server.body("/api/v1.50/discuss/publish");
        // The body is matched as text: the cty from the intent and the typed content must both
        // appear as form fields.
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
        // getLatestDialog returns the dialog shown most recently, here the one the back tap
        // opened; tv_sure keeps the draft and closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(first.isFinishing());

        // A fresh activity built from the same intent must restore the kept draft into the text
        // box.
        PublishPicAndTextActivity second = Robolectric.buildActivity(PublishPicAndTextActivity.class, intent).setup().get();
        assertEquals("草稿：三国杀新扩展", ((EditText) second.findViewById(R.id.edit_content)).getText().toString());
        // not keeping it this time throws the draft away
        second.findViewById(R.id.iv_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // A third instance opening with an empty box shows that the cancel removed the draft and
        // did not merely leave it unshown.
        PublishPicAndTextActivity third = Robolectric.buildActivity(PublishPicAndTextActivity.class, intent).setup().get();
        assertEquals("", ((EditText) third.findViewById(R.id.edit_content)).getText().toString());
    }

    @Test
    public void uploadsAPickedPhotoAndPostsItsAddress() throws Exception {
        // Puts exactly one photo into the album, so pickThePhoto has a single choice.
        MediaStoreHost.installPhoto(folder.getRoot());
        // the object storage: the server stand-in, as the proxy the storage's host is reached through
        File storage = folder.newFolder("storage");
        DevServer oss = TestServer.startObjectStorage(storage);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishPicAndTextActivity.class).putExtra("cty", 3);
            PublishPicAndTextActivity activity = Robolectric.buildActivity(PublishPicAndTextActivity.class, intent).setup().get();
            // The sign request is made when the screen opens, before any photo is picked, and its
            // query must be exactly type=5.
            TestServer.waitUntil(() -> server.query("/api/v1.30/oss/get-sign-new") != null);
            assertEquals("type=5", server.query("/api/v1.30/oss/get-sign-new"));

            pickThePhoto(activity);

            File uploaded = new File(storage, "oss/discuss");
            // list() is null until the directory exists; one file means the single upload for the
            // single picked photo has landed.
            TestServer.waitUntil(() -> uploaded.list() != null && uploaded.list().length == 1);
            // The stored key is the sign prefix plus the file name the storage wrote; a file named
            // a.jpg gives discuss/a.jpg.
            String key = "discuss/" + uploaded.list()[0];
            // until the storage's answer has reached the screen, a send is refused as still uploading
            TestServer.waitUntil(() -> {
                // Toasts are reset on each round so showedToast reflects only this click; the
                // first click without the still-uploading toast is the one that goes on to
                // publish.
                ShadowToast.reset();
                activity.findViewById(R.id.iv_sendbtn).performClick();
                return !ShadowToast.showedToast(activity.getString(R.string.img_is_sending));
            });
            // The last click of the loop above started the publish; wait for the screen to close.
            TestServer.waitUntil(activity::isFinishing);
            String post = server.body("/api/v1.50/discuss/publish");
            assertTrue(post, post.contains("cty=3") && post.replace("\\/", "/").contains("\"url\":\"http://img.example/" + key + "\""));
            assertTrue(activity.isFinishing());
        } finally {
            TestServer.stopObjectStorage(oss);
        }
    }

    @Test
    public void theDeleteIconRemovesAPickedPhoto() throws Exception {
        MediaStoreHost.installPhoto(folder.getRoot());
        // Storage runs so that the upload can succeed, though this test checks only the photo
        // list.
        DevServer oss = TestServer.startObjectStorage(folder.newFolder("storage"));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishPicAndTextActivity.class).putExtra("cty", 3);
            PublishPicAndTextActivity activity = Robolectric.buildActivity(PublishPicAndTextActivity.class, intent).setup().get();
            TestServer.waitUntil(() -> server.query("/api/v1.30/oss/get-sign-new") != null);
            pickThePhoto(activity);
            RecyclerView photos = activity.findViewById(R.id.recycler_img);
            // Two items after the pick: the picked photo plus the add cell, so a count of one
            // afterwards means only the add cell is left.
            TestServer.waitUntil(() -> photos.getAdapter().getItemCount() == 2);

            // The picked photo comes first, so child 0 now holds the delete icon.
            photos.getChildAt(0).findViewById(R.id.iv_del).performClick();
            assertEquals(1, photos.getAdapter().getItemCount());
        } finally {
            TestServer.stopObjectStorage(oss);
        }
    }

    /** Taps the add cell and picks the one photo in the album. */
    private static void pickThePhoto(PublishPicAndTextActivity activity) throws Exception {
        // While no photo is picked, the add cell is the list's first child.
        RecyclerView photos = activity.findViewById(R.id.recycler_img);
        photos.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        // The album's answer reaches the activity through MediaStoreHost, which picks the single
        // installed photo.
        MediaStoreHost.pickTheOnlyPhoto(activity);
    }
}
