/*
 * Drives the shipping address form against a local TestServer that answers the address collection
 * path and the path of address 3. The first test saves with the phone empty and expects a toast
 * and no request. It then picks a region through the picker dialog, types the phone, saves, and
 * checks the posted fields and that the form finishes. The second test opens the form with an
 * AddressData extra, changes the phone, and checks that the save goes out as a PUT to that
 * address's path. findText locates dialog buttons by their text.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calnelor.baselib.view.TitleBar;
import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.crowdfunding.model.AddressData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A new shipping address: one with an empty phone is refused; a full one is sent to the server. The default address is edited. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (its own instrumentation setting), where the base addresses read the server
// setting below (a sandbox keeps the base address its first reader saw)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.crowdfunding.activity.AddShippingAddressActivity")
public class AddShippingAddressActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // A new address is answered with id 7.
        server.answer("/api/v1/address", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"id\":7}}");
        // This path uses id 3, the id of the address passed in the second test's extra.
        server.answer("/api/v1/address/3", "{\"cd\":0,\"msg\":\"ok\",\"data\":{}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals text exactly;
     * returns null when none matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void refusesAnEmptyPhoneThenSavesTheAddress() throws Exception {
        // Built without an extra, so the form is for a new address.
        AddShippingAddressActivity activity = Robolectric.buildActivity(AddShippingAddressActivity.class).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The save action is the title bar's right-hand layout, tapped twice below.
        View save = ((TitleBar) activity.findViewById(R.id.title_bar)).getRightLayout();

        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_detail_address)).setText("长安街1号");
        save.performClick();
        // With the phone empty, saving stops at the phone check.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // the region comes from the picker: it opens at the first entries, the user confirms
        activity.findViewById(R.id.ll_address_region).performClick();
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's confirm button is found by its text, starting from the dialog window's
        // decor view.
        findText(picker.getWindow().getDecorView(), "确定").performClick();
        // Idles the main looper so the confirmed choice is written into the region field.
        looper.idle();
        // The region field joins province, city and district with no separator.
        assertEquals("北京市北京市东城区", ((TextView) activity.findViewById(R.id.tv_address_region)).getText().toString());
        // No address request was recorded: the refused save sent nothing.
        assertNull(server.body("/api/v1/address"));

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800001111");
        save.performClick();
        // The form finishes only after the server replies, so the body is read after this wait.
        TestServer.waitUntil(() -> activity.isFinishing());
        String lastBody = server.body("/api/v1/address");
        // A new address goes out as a POST to the collection path.
        assertTrue(lastBody, lastBody.startsWith("POST "));
        assertTrue(lastBody, lastBody.contains("consignee=张三"));
        assertTrue(lastBody, lastBody.contains("mobile=13800001111"));
        assertTrue(lastBody, lastBody.contains("city=北京市"));
        assertTrue(lastBody, lastBody.contains("address=长安街1号"));
        // the saved address closes the form
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editsTheDefaultAddress() throws Exception {
        // as the address list's arrow opens it; its switch is set on while the form is bound
        AddressData address = new Gson().fromJson("{\"id\":3,\"consignee\":\"张三\",\"mobile\":\"13800001111\",\"province\":\"北京市\","
                + "\"city\":\"北京市\",\"district\":\"东城区\",\"address\":\"长安街1号\",\"is_default\":1}", AddressData.class);
        // The crowd_address extra puts the form into edit mode for address 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddShippingAddressActivity.class).putExtra("crowd_address", address);
        AddShippingAddressActivity activity = Robolectric.buildActivity(AddShippingAddressActivity.class, intent).setup().get();
        // The fields are prefilled from the extra before any change.
        assertEquals("13800001111", ((EditText) activity.findViewById(R.id.et_phone)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800009999");
        ((TitleBar) activity.findViewById(R.id.title_bar)).getRightLayout().performClick();
        TestServer.waitUntil(() -> activity.isFinishing());
        String body = server.body("/api/v1/address/3");
        // An edited address goes out as a PUT to its own id path. The unchanged consignee is sent
        // along with the new phone.
        assertTrue(body, body.startsWith("PUT ") && body.contains("mobile=13800009999") && body.contains("consignee=张三"));
        // opening the form sent no default-address request
        assertNull(server.body("/api/v1/defaultAddress"));
    }
}
