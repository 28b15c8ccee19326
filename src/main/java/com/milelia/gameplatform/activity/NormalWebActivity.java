/*
 * Shows a web page inside the base class's pull-to-refresh layout, with the page address and title
 * read from the intent extras "weblink" and "title". onCreate looks up the web view, then initPage
 * sets the title bar, loads the page through initData and makes each pull reload the same link.
 * onDestroy releases the web view and clears the field so the release runs once.
 */
package com.milelia.gameplatform.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.view.BaseWebView;
import com.milelia.gameplatform.R;

public class NormalWebActivity extends BaseRefreshActivity {

    private BaseWebView webView;
    private String webLink;

    /**
     * Only looks up the view; the link and client are set later in initPage.
     */
    private void initWebView() {
        webView = findViewById(R.id.webview);
    }

    private void initPage() {
        String title = getIntent().getStringExtra("title");
        // webLink is stored here and read by initData, so initData must not run before this
        // assignment.
        webLink = getIntent().getStringExtra("weblink");
        titleBar.setTitle(title);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // First load of the page, done once the title bar and link are in place.
        initData();

        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull reloads by calling loadUrl with the stored link again.
                initData();
            }
        });
        // Each finished page load ends the refresh layout's pull-to-refresh state.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                finishRefresh();
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initData() {
        // Used both for the first load and for every refresh, always with the link read from the
        // intent.
        webView.loadUrl(webLink);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookup must come before initPage, which calls initData and sets the client on
        // webView.
        initWebView();
        initPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check together with the reset below keeps release from running on a view that
        // was already released.
        if (webView != null) {
            webView.release();
            webView = null;
        }
    }
}
