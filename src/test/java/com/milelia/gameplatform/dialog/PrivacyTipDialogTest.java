package com.milelia.gameplatform.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.calnelor.baselib.util.Prefs;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.activity.NormalWebActivity;
import com.milelia.gameplatform.util.ParamKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The privacy tip on first start: the statement link opens the statement page, 同意 stores the
 * consent and closes the tip. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTipDialogTest {

    @Test
    public void opensTheStatementAndStoresTheConsent() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as MainActivity.onCreate shows it while is_agree_privacy_statement is 0
        PrivacyTipDialog dialog = new PrivacyTipDialog(activity);
        dialog.setListener(new PrivacyTipDialog.PrivacyTipListener() {
            @Override
            public void onConfirm() {
                Prefs.commitInt(activity, "is_agree_privacy_statement", 1);
            }

            @Override
            public void onProtocolClick() {
                // MainActivity.openUserProtocol
                Intent intent = new Intent(activity, NormalWebActivity.class);
                intent.putExtra("weblink", ParamKeys.SECRET_URL);
                activity.startActivity(intent);
            }
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《桌游平台用户隐私声明》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(content);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NormalWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ParamKeys.SECRET_URL, started.getStringExtra("weblink"));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_positive).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, Prefs.getInt2(activity, "is_agree_privacy_statement", 0));
    }
}
