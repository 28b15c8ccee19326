/*
 * Receives WeChat SDK payment results and turns them into app events. onCreate and onNewIntent
 * pass the intent to an IWXAPI built with the app's WeChat key, and the API calls back onResp. A
 * successful pay response posts a RefreshOrderModel of type 1 on the default EventBus. Any other
 * response shows a failure toast and posts WeiXinPayError, and the activity finishes itself in
 * both cases.
 */
package com.milelia.gameplatform.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.YokaApplication;
import com.milelia.gameplatform.model.eventbus.crowdfunding.RefreshOrderModel;
import com.milelia.gameplatform.model.eventbus.crowdfunding.WeiXinPayError;
import com.milelia.gameplatform.support.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(YokaApplication.appContext, getString(R.string.weChat_key));
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent in step with the intent being handled when the activity
		// instance is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		LogUtils.d("jdoe","onPayFinish, errCode = " + resp.errCode);
		// Success needs both a pay-type response and error code 0, so a response of any other type
		// also takes the failure branch.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == 0){
			// 支付成功
			RefreshOrderModel refreshOrderModel = new RefreshOrderModel();
			refreshOrderModel.type = 1;
			EventBus.getDefault().post(refreshOrderModel);
			finish();
		}else{
			ToastUtil.show(getString(R.string.pay_fail));
			WeiXinPayError weiXinPayError = new WeiXinPayError();
			EventBus.getDefault().post(weiXinPayError);
			finish();
		}
	}
}
