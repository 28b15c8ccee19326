/*
 * Stand-in for WXCallbackActivity of the Umeng share SDK's WeChat part (com.umeng.umsdk:share-wx),
 * which no registry serves. WeChat is never asked to sign in or share, so nothing comes back to
 * handle: the screen closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
