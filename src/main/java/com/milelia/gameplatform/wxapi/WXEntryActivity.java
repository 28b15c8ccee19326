/*
 * Inherits all behavior from Umeng's WXCallbackActivity and adds nothing of its own.
 */
package com.milelia.gameplatform.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {}
