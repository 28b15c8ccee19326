/*
 * Full-screen web page opened from the web_url extra, with a progress bar and a title bar whose
 * text follows the page title. The activity registers itself as the JavaScript object native.
 * onPageStarted records the origin of each page being loaded, and the getters for token, uuid and
 * push client id return null unless that origin equals the origin of AppConfig.WEB_BASE_URL. Phone
 * model, channel and version name are returned to any page.
 */
package com.milelia.gameplatform.module.user.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.AnalyticsConfig;
import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.util.DeviceInfo;
import com.calnelor.baselib.view.BaseWebView;
import com.calnelor.baselib.view.TitleBar;
import com.milelia.gameplatform.R;

public class CommonWebviewActivity extends BaseActivity {

    /**
     * web_type
     */
    public static final String EXTRA_WEB_TYPE = "web_type";

    /**
     * web url
     */
    public static final String EXTRA_WEB_URL = "web_url";

    private TitleBar titleBar;
    private ProgressBar progressBar;
    private BaseWebView webView;
    /**
     * Origin of the page now loading; the bridge hands the user's data only to the app's own web
     * pages (AppConfig.WEB_BASE_URL).
     */
    private volatile String pageOrigin;
    private static final String APP_ORIGIN = originOf(AppConfig.WEB_BASE_URL);

    @SuppressLint("JavascriptInterface")
    private void loadWebPage() {
        String webUrl = getIntent().getStringExtra(EXTRA_WEB_URL);
        // Added before loadUrl, so the object is already present when the first page runs.
        webView.addJavascriptInterface(this, "native");
        // Set before loadUrl so that the first page's onPageStarted already updates pageOrigin;
        // redirects and link taps fire it again and move the origin with them.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Written here on the UI thread and read by the JavaScript getters on a WebView
                // background thread, which is why the field is volatile; it stays null until the
                // first page starts, so the guarded getters return null before then.
                pageOrigin = originOf(url);
            }
        });
        webView.loadUrl(webUrl);
    }

    private static String originOf(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort();
    }

    private boolean isAppPage() {
        return APP_ORIGIN.equals(pageOrigin);
    }

    @JavascriptInterface
    public String getToken() {
        return isAppPage() ? AppConfig.token : null;
    }

    @JavascriptInterface
    public String getUUId() {
        return isAppPage() ? AppConfig.uuid : null;
    }

    @JavascriptInterface
    public String getPhoneModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    @JavascriptInterface
    public String getClientId() {
        return isAppPage() ? PushManager.getInstance().getClientid(AppConfig.appContext) : null;
    }

    @JavascriptInterface
    public String getUmengChannel() {
        return AnalyticsConfig.getChannel(this);
    }

    @JavascriptInterface
    public String getAppVersionName() {
        return DeviceInfo.getVersionName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_webview);

        //init view
        titleBar = findViewById(R.id.title_bar);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webview);

        //load web page
        loadWebPage();

        final int webType = getIntent().getIntExtra(EXTRA_WEB_TYPE, 0);
        // Values other than 1 and 2, including the default 0, set no title here; in every case
        // onReceivedTitle replaces the title once the page reports its own.
        if (webType == 1) {
            titleBar.setTitle("商品详情");
        } else if (webType == 2) {
            titleBar.setTitle("详情");
        }
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebviewActivity.this.finish();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Shown on every update and hidden again only when progress reaches 100.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleBar.setTitle(title);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.release();
            webView = null;
        }
    }
}
