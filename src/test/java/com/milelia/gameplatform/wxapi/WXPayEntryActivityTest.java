/*
 * Feeds WXPayEntryActivity the pay answers WeChat would send and records what it posts on
 * EventBus. payAnswer builds each answer through the SDK's sending code and captures the resulting
 * intent; one subscriber stays registered across both answers, so its list shows the posts in
 * order.
 */
package com.milelia.gameplatform.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.model.eventbus.crowdfunding.RefreshOrderModel;
import com.milelia.gameplatform.model.eventbus.crowdfunding.WeiXinPayError;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** WeChat's pay answer: paid posts the order refresh (type 1), anything else the pay error with a
 * toast; either way the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * Subscriber for both events, keeping one entry per post in arrival order so a single list can
     * be compared after each answer.
     */
    public static class Posted {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onRefresh(RefreshOrderModel model) {
            events.add("refresh " + model.type);
        }

        @Subscribe
        public void onError(WeiXinPayError error) {
            events.add("error");
        }
    }

    /** The intent with which WeChat hands a pay answer to the app, sent through the SDK's own channel. */
    private static Intent payAnswer(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // PayResp.toBundle writes the error code and the other response fields under the SDK's own
        // keys.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + app.getString(R.string.weChat_key);
        args.bundle = bundle;
        // Under Robolectric startActivity is recorded rather than run, so the intent that send
        // produced is taken back from the application's shadow.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void handsThePayAnswerOn() {
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        // create() is enough: the event and the finishing state are checked right after it, so the
        // answer is handled in onCreate.
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class, payAnswer(0)).create().get();
        assertEquals("[refresh 1]", posted.events.toString());
        assertTrue(paid.isFinishing());

        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class, payAnswer(PayResp.ErrCode.ERR_USER_CANCEL)).create().get();
        // The cancel appends an error and no second refresh, since the list is compared whole.
        assertEquals("[refresh 1, error]", posted.events.toString());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        EventBus.getDefault().unregister(posted);
    }
}
