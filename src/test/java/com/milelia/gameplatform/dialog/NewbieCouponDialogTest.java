/*
 * Drives the coupon dialog under Robolectric. PACK is parsed with Gson into the model the dialog
 * takes. Each loop pass opens a fresh dialog, checks the two coupon rows it lays out, then clicks
 * one button. The listener records which callback ran and closes the dialog. The loop runs once
 * per button, so the shared answers list ends in button order.
 */
package com.milelia.gameplatform.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.model.ActiveCouponsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The home page's coupon pack: it lists the pack's coupons, and the receive and close buttons
 * each answer and close it. */
@RunWith(RobolectricTestRunner.class)
public class NewbieCouponDialogTest {

    /**
     * Two coupons. The first is type 1 with amount "20" and reach_amount 99, and its row is
     * expected to read "20" and "满99元可用". The second is type 2 with a discount, and its row's
     * tv_method is expected to read "折".
     */
    private static final String PACK = "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"id\":3,"
            + "\"config\":{\"coupon_text_color\":\"#E8543F\",\"amount_text_color\":\"#999999\"},"
            + "\"coupons\":[{\"id\":1,\"type\":1,\"name\":\"新人满减券\",\"amount\":\"20\",\"reach_amount\":99},"
            + "{\"id\":2,\"type\":2,\"name\":\"周年折扣券\",\"discount\":\"8.5\"}]}}";

    /**
     * Casts the found view to TextView. A missing id or a view of another type fails the test with
     * an exception rather than an assertion.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsThePackAndAnswersBothButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActiveCouponsModel pack = new Gson().fromJson(PACK, ActiveCouponsModel.class);
        final List<String> answers = new ArrayList<>();
        // iv_get_quick is clicked on the first pass and iv_cha on the second, which is why answers
        // must end as "[receive, close]".
        for (int button : new int[]{R.id.iv_get_quick, R.id.iv_cha}) {
            // as MainActivity.showActiveCoupons opens it
            final NewbieCouponDialog dialog = new NewbieCouponDialog(activity);
            // The pack is handed over before show(), the same order as the comment above.
            dialog.show(pack);
            dialog.show();
            // Set after the dialog is showing. It needs only to be in place before the click,
            // since no callback runs until then.
            dialog.setListener(new NewbieCouponDialog.CouponActionListener() {
                @Override
                public void onReceive() {
                    answers.add("receive");
                    dialog.dismissDialog();
                }

                @Override
                public void onClose() {
                    answers.add("close");
                    dialog.dismissDialog();
                }
            });
            // Runs the posted layout work so the RecyclerView attaches its rows. getChildCount
            // counts only attached rows, so without this it could read 0 instead of 2.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = dialog.findViewById(R.id.recyclerview);
            assertEquals(2, list.getChildCount());
            assertEquals("20", text(list.getChildAt(0), R.id.tv_amount));
            assertEquals("满99元可用", text(list.getChildAt(0), R.id.tv_desc));
            assertEquals("折", text(list.getChildAt(1), R.id.tv_method));

            dialog.findViewById(button).performClick();
            // Passes only if the callback's dismissDialog closed the dialog.
            assertFalse(dialog.isShowing());
        }
        // Both answers are read here, after both passes, so one missed callback shows up as a
        // shorter list.
        assertEquals("[receive, close]", answers.toString());
    }
}
