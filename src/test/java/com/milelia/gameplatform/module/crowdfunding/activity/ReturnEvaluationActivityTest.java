/*
 * Drives ReturnEvaluationActivity under Robolectric against a TestServer that answers the review
 * post and the object-storage sign request, and against a second server that writes uploaded files
 * into a temporary folder. The single test opens the activity with the order extras and checks the
 * sign query and the titles. It then taps submit with no score to get a refusal toast, and picks a
 * photo, which is uploaded. Finally it chooses four stars, types a text and submits, then checks
 * that the posted review names the stored file's address. The main server is shared by the class:
 * it is started once before the test and stopped once after.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.milelia.devserver.DevServer;
import com.milelia.gameplatform.MediaStoreHost;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.crowdfunding.model.GoodsBean;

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

/** Reviewing an ordered item: no score is refused; a picked photo goes to object storage and the review carries its address. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.crowdfunding.activity.ReturnEvaluationActivity")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReturnEvaluationActivityTest {

    /**
     * Started in startServer and stopped in stopServer, so the answers registered there hold for
     * the test in this class.
     */
    private static TestServer server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        server.answer("/api/v1/comment", "{\"cd\":0,\"msg\":\"ok\"}");
        // The sign answer uses the "comment/" prefix, which is why the review's image address
        // checked below ends in comment/ followed by the uploaded file's name.
        server.answerObjectStorageSign("comment/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void refusesNoScoreThenUploadsThePhotoAndSendsTheReview() throws Exception {
        // Puts a photo under the temporary folder so that the picker step later has exactly one to
        // pick.
        MediaStoreHost.installPhoto(folder.getRoot());
        // the object storage: the server stand-in, as the proxy the storage's host is reached through
        File storage = folder.newFolder("storage");
        // The try/finally stops this storage server even when an assertion fails.
        DevServer oss = TestServer.startObjectStorage(storage);
        try {
            // as the order detail opens it after the receipt is confirmed
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnEvaluationActivity.class)
                    .putExtra("order_id", 92).putExtra("order_goods_id", 71).putExtra("order_title", "三国杀众筹")
                    .putExtra("order_goods", new Gson().fromJson("{\"name\":\"典藏版\",\"short_name\":\"标准档\"}", GoodsBean.class));
            ReturnEvaluationActivity activity = Robolectric.buildActivity(ReturnEvaluationActivity.class, intent).setup().get();
            // The sign request goes out on opening and its reply is handled off the test's thread,
            // so the test polls until the query is recorded before checking it is type=8.
            TestServer.waitUntil(() -> server.query("/api/v1.30/oss/get-sign-new") != null);
            assertEquals("type=8", server.query("/api/v1.30/oss/get-sign-new"));
            assertEquals("三国杀众筹", ((TextView) activity.findViewById(R.id.tv_project_title)).getText().toString());
            assertEquals("典藏版", ((TextView) activity.findViewById(R.id.tv_project_subtitle)).getText().toString());

            // Tapping submit before any star is chosen must only warn: the toast is checked here,
            // and the null body further down confirms that nothing was posted.
            activity.findViewById(R.id.btn_commit).performClick();
            assertEquals("请先打分", ShadowToast.getTextOfLatestToast());

            RecyclerView photos = activity.findViewById(R.id.recycler_img);
            photos.getChildAt(0).findViewById(R.id.iv_photo).performClick();
            MediaStoreHost.pickTheOnlyPhoto(activity);
            // Waiting for two adapter items shows that the picked photo was taken into the list
            // after its upload.
            TestServer.waitUntil(() -> photos.getAdapter().getItemCount() == 2);

            // four stars of five
            ((ViewGroup) activity.findViewById(R.id.starview)).getChildAt(3).performClick();
            // Child 3 is the fourth star: the label reads 8分, two points per star, while the
            // posted review carries score=4.
            assertEquals("8分", ((TextView) activity.findViewById(R.id.tv_score)).getText().toString());
            ((EditText) activity.findViewById(R.id.et_content)).setText("做工很好");
            assertNull(server.body("/api/v1/comment"));
            // a tap within half a second of the last one is taken for a double tap and ignored
            Thread.sleep(600);
            activity.findViewById(R.id.btn_commit).performClick();

            File uploaded = new File(storage, "oss/comment");
            // The activity finishes after a successful post, so waiting on isFinishing also waits
            // for the upload and the review request.
            TestServer.waitUntil(activity::isFinishing);
            // Exactly one file lands in oss/comment under the storage folder; its name is reused
            // below to check the images field.
            assertEquals(1, uploaded.list().length);
            String review = server.body("/api/v1/comment");
            // The recorded body is the method followed by the form fields; each field is matched
            // on its own, so their order does not matter.
            assertTrue(review, review.startsWith("POST ") && review.contains("order_id=92") && review.contains("order_goods_id=71")
                    && review.contains("comment=做工很好") && review.contains("score=4")
                    && review.contains("images=http://img.example/comment/" + uploaded.list()[0]));
            assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        } finally {
            TestServer.stopObjectStorage(oss);
        }
    }
}
