/*
 * Saves a logged-in user, opens the web screen on a page under the app's web base address and
 * calls its WebViewClient directly to check when the page may read the token. A page start on an
 * own page makes getToken return the saved token. A later start on another host makes both
 * getToken and getUUId return null.
 */
package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnelor.baselib.util.AppConfig;
import com.google.gson.Gson;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.user.model.UserData;
import com.milelia.gameplatform.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page (web_url): its script bridge hands the user's token to the app's own pages, not to another site's. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebviewActivityTest {

    @Test
    public void theBridgeHandsTheTokenOnlyToTheAppsOwnPages() {
        // The user is parsed from JSON so the saved token has the known value tk-7 that getToken
        // must return.
        AppUtils.saveUserData(new Gson().fromJson("{\"user_id\":\"7\",\"token\":\"tk-7\"}", UserData.class));
        String own = AppConfig.WEB_BASE_URL + "/goods/1.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebviewActivity.class)
                .putExtra(CommonWebviewActivity.EXTRA_WEB_URL, own);
        CommonWebviewActivity activity = Robolectric.buildActivity(CommonWebviewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, own, null);
        assertEquals("tk-7", activity.getToken());

        // a link on the page leads to another site
        client.onPageStarted(web, "https://elsewhere.example/page.html", null);
        assertNull(activity.getToken());
        assertNull(activity.getUUId());
    }
}
