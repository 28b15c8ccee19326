/*
 * Drives the order confirmation screen against a local server that answers the address, coupon,
 * submit and pay endpoints. The server is started once for the class and stopped after it. Each
 * test logs in as user 8 and opens the screen with the extras the goods page passes, then waits
 * until both the address and the coupon replies have been drawn. One test raises the count and
 * pays by Alipay, then checks the submit and pay requests and the order detail screen that
 * follows. The other installs a package that passes the WeChat SDK's checks and reads the pay
 * request handed to it.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.user.model.UserData;
import com.milelia.gameplatform.utils.AppUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Confirming an order, as the goods page opens it: the default address, the count and the best coupon
 * set the totals; the order is placed and paid by Alipay (the stand-in answers unpaid, so the order
 * opens as failed) or by WeChat (the signed request goes through the WeChat SDK to the WeChat app).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.crowdfunding.activity.ConfirmOrderActivity")
public class ConfirmOrderActivityTest {

    /**
     * Shared by both tests: its canned answers are set once in startServer, and the assertions
     * read its request log.
     */
    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // Address id 3 is what the submit request must carry as address_id. The shown address is
        // province, city, district and street joined with no separator.
        server.answer("/api/v1/defaultAddress", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"id\":3,\"consignee\":\"张三\","
                + "\"mobile\":\"13800001111\",\"province\":\"北京市\",\"city\":\"北京市\",\"district\":\"东城区\",\"address\":\"长安街1号\"}}");
        // A single coupon, id 5, worth 20. Its pay_amount is what the bottom total shows, and its
        // id is sent as user_coupon_id.
        server.answer("/api/v1/order/discount", "{\"cd\":0,\"msg\":\"ok\",\"data\":[{\"id\":5,\"type\":1,\"name\":\"新人满减券\","
                + "\"amount\":\"20\",\"pay_amount\":\"378.00\"}]}");
        server.answer("/api/v1/order/submit", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"id\":301,\"order_no\":\"NO301\"}}");
        // The pay answer depends on the form. A request with pay_type=alipay-app gets an order
        // string. Any other request gets the WeChat fields that the second test expects to find in
        // the intent sent to WeChat.
        server.answer("/api/v1/order/pay", (query, form) -> form.contains("pay_type=alipay-app")
                ? "{\"cd\":0,\"msg\":\"ok\",\"data\":\"app_id=1&biz_content=NO301&sign=abc\"}"
                : "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"appid\":\"wx-app\",\"partnerid\":\"1900\",\"prepayid\":\"wx-prepay-301\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":\"1600000000\",\"sign\":\"s1\"}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String text(ConfirmOrderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Login data is saved before the activity is built, so its first requests already carry user
     * 8's token.
     */
    private static ConfirmOrderActivity open() throws InterruptedException {
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"8\",\"token\":\"t-8\"}", UserData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("crowd_goods_id", 52).putExtra("crowd_name", "标准档").putExtra("crowd_price", "199.00")
                .putExtra("use_coupon_on", 1);
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // The name comes from the extras, but the bracketed coupon label comes only from the
        // discount reply, so waiting for both means loading has finished.
        TestServer.waitUntil(() -> text(activity, R.id.tv_name).length() > 0 && text(activity, R.id.tv_newbie_name).startsWith("["));
        return activity;
    }

    @Test
    public void placesTheOrderAndAnUnpaidAlipayOpensItAsFailed() throws Exception {
        ConfirmOrderActivity activity = open();
        assertEquals("北京市北京市东城区长安街1号", text(activity, R.id.tv_address));
        assertEquals("13800001111", text(activity, R.id.tv_phone));
        assertEquals("[新人满减券] -20元", text(activity, R.id.tv_newbie_name));
        // At the starting count of 1, the discount query is sent for quantity 1.
        assertTrue(server.query("/api/v1/order/discount").contains("quantity=1"));

        // two of them: the best coupon is asked for again, the payable amount is the coupon's
        activity.findViewById(R.id.iv_jia).performClick();
        // Tapping plus sends a new discount query. The wait is on the server log showing quantity
        // 2, which proves the tap was taken.
        TestServer.waitUntil(() -> server.query("/api/v1/order/discount").contains("quantity=2"));
        // The goods total is price times count: 199.00 × 2 = 398.0, shown with a single decimal.
        assertEquals("￥ 398.0", text(activity, R.id.tv_total_num));
        // The payable total matches the coupon's pay_amount of 378.00, which also equals 398 minus
        // the coupon's 20.
        assertEquals("￥ 378.0", text(activity, R.id.tv_total_bottom_num));

        ((RecyclerView) activity.findViewById(R.id.recycle_pay)).getChildAt(1).performClick();
        // Child 1 of the payment list, tapped just before, switches the method from WeChat to
        // Alipay, as the pay_type checked below shows.
        activity.findViewById(R.id.tv_pay).performClick();
        // The activity finishes once payment ends. By then the submit and pay requests have been
        // made and the next activity has been recorded.
        TestServer.waitUntil(activity::isFinishing);
        // The logged body starts with the method, so "POST " checks the verb as well as the form
        // fields.
        String order = server.body("/api/v1/order/submit");
        assertTrue(order, order.startsWith("POST ") && order.contains("address_id=3") && order.contains("goods_id=52")
                && order.contains("quantity=2") && order.contains("user_coupon_id=5"));
        String pay = server.body("/api/v1/order/pay");
        assertTrue(pay, pay.contains("order_no=NO301") && pay.contains("pay_type=alipay-app"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // pay_status 2 goes with the payment failure toast checked last.
        assertEquals(2, next.getIntExtra("pay_status", 0));
        assertEquals(301, next.getIntExtra("order_id", 0));
        assertEquals("NO301", next.getStringExtra("order_no"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handsTheWechatPayRequestToWechat() throws Exception {
        // WeChat on the device: signed with the certificate the SDK checks for, naming its pay entry
        Class<?> comm = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm");
        // The SDK keeps the signature it expects in this private static field. Reading it by
        // reflection lets the installed package carry exactly that signature.
        Field certificate = comm.getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        // Registers the package with Robolectric's package manager so the SDK's lookups through
        // the application find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        ConfirmOrderActivity activity = open();
        // WeChat is the method chosen at start
        activity.findViewById(R.id.tv_pay).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        TestServer.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String pay = server.body("/api/v1/order/pay");
        assertTrue(pay, pay.contains("order_no=NO301") && pay.contains("pay_type=wechat-app"));
        Intent toWechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        // Each _wxapi_payreq_ extra carries one field of the WeChat pay reply: appid, partnerid,
        // prepayid, package and sign.
        assertEquals("wx-app", toWechat.getStringExtra("_wxapi_payreq_appid"));
        assertEquals("1900", toWechat.getStringExtra("_wxapi_payreq_partnerid"));
        assertEquals("wx-prepay-301", toWechat.getStringExtra("_wxapi_payreq_prepayid"));
        assertEquals("Sign=WXPay", toWechat.getStringExtra("_wxapi_payreq_packagevalue"));
        assertEquals("s1", toWechat.getStringExtra("_wxapi_payreq_sign"));
    }
}
