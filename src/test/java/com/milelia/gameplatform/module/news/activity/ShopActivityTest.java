/*
 * Checks ShopActivity against a TestServer that answers the shop profile and a two-item goods list
 * with fixed JSON. After setup the test waits for two laid-out rows, checks the shown shop name
 * and that the goods request carried the profile's id 5 with page 1, then taps the second good and
 * the shop name and inspects the intent each tap starts. The two taps are spaced by a sleep, since
 * a tap too soon after another is dropped.
 */
package com.milelia.gameplatform.module.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.TestServer;
import com.milelia.gameplatform.module.rankboard.activity.GameDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * The shop (news module copy): the profile names the shop and its id asks for the goods grid; a good
 * opens its game, the shop name opens the shop's page in the browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milelia.gameplatform.module.news.activity.ShopActivity")
public class ShopActivityTest {

    private static TestServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // The profile's id 5 must reappear in the goods request, and its url has no scheme, so the
        // test can see the https prefix put in front when it is opened.
        server.answer("/api/v1.51/shop/profile", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"id\":\"5\",\"name\":\"桌游旗舰店\","
                + "\"url\":\"shop.example/5\",\"discount_url\":\"shop.example/coupon\",\"discount_pic\":\"\","
                + "\"picture\":[{\"url\":\"shop.example/a\",\"pic_url\":\"\"},{\"url\":\"shop.example/b\",\"pic_url\":\"\"}]}}");
        server.answer("/api/v1.60/shop/goodslist", "{\"cd\":0,\"msg\":\"ok\",\"data\":{\"current_page\":1,\"data\":["
                + "{\"good_id\":\"11\",\"name\":\"卡坦岛\",\"desc\":\"经典\",\"url\":\"shop.example/g/11\",\"picture\":\"\"},"
                + "{\"good_id\":\"12\",\"name\":\"璀璨宝石\",\"desc\":\"入门\",\"url\":\"shop.example/g/12\",\"picture\":\"\"}]}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheShopAndItsGoods() throws Exception {
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        RecyclerView goods = activity.findViewById(R.id.recyclerview);
        // Waits on laid-out children rather than the adapter count, because the rows are later
        // read and clicked through getChildAt.
        TestServer.waitUntil(() -> goods.getChildCount() >= 2);
        TextView shopName = activity.findViewById(R.id.tv_shop_name);
        // The name is shown with a trailing > appended to the profile's name.
        assertEquals("桌游旗舰店>", shopName.getText().toString());
        String query = server.query("/api/v1.60/shop/goodslist");
        // Containment checks let the parameters come in any order; the query itself is the failure
        // message.
        assertTrue(query, query.contains("id=5") && query.contains("page=1"));
        assertEquals("璀璨宝石", ((TextView) goods.getChildAt(1).findViewById(R.id.tv_goods_name)).getText().toString());

        goods.getChildAt(1).performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        // good_id 12 of the second row is passed as GameDetailActivity.EXTRA_GAME_ID.
        assertEquals("12", game.getStringExtra(GameDetailActivity.EXTRA_GAME_ID));

        Thread.sleep(600);    // a second tap within 500 ms is dropped
        // Tapped too soon after the goods row, this tap would start nothing and
        // getNextStartedActivity would give null.
        shopName.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.example/5", browser.getDataString());
    }
}
