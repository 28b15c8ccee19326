package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.calnelor.baselib.view.TitleBar;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.utils.AppUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A new nickname is saved on the server and kept; an expired token (cd 16) leads to the login screen. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.user.activity.ChangeNameActivity")
public class ChangeNameActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // the server takes any name but one sent with an expired token
        server.answer("/user/account/change", (query, form) -> form.contains("过期")
                ? "{\"cd\":16,\"msg\":\"token expired\"}" : "{\"cd\":0,\"msg\":\"ok\",\"data\":true}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Opens the screen as UpdatePersonalActivity does, types the name and saves. */
    private static ChangeNameActivity save(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeNameActivity.class)
                .putExtra("user_name", "老玩家");
        ChangeNameActivity activity = Robolectric.buildActivity(ChangeNameActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.et_name);
        assertEquals("老玩家", input.getText().toString());
        input.setText(name);
        ((TitleBar) activity.findViewById(R.id.title_bar)).getRightLayout().performClick();
        return activity;
    }

    @Test
    public void savesTheNewNickname() throws Exception {
        ChangeNameActivity activity = save("新玩家");
        TestServer.waitUntil(() -> activity.isFinishing());
        String body = server.body("/user/account/change");
        assertTrue(body, body.contains("type=nickname") && body.contains("content=新玩家"));
        assertEquals("新玩家", AppUtils.getNickname());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anExpiredTokenLeadsToLogin() throws Exception {
        ChangeNameActivity activity = save("过期");
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_sure).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusesAnEmptyOrIllegalNickname() {
        save("  ");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        save("阿桌!");
        assertEquals("昵称只能包含中文、字母和数字", ShadowToast.getTextOfLatestToast());
    }
}
