/*
 * Stand-in for PayTask of the Alipay SDK (com.alipay.sdk:alipaysdk-android), which no registry
 * serves. No payment is made: every order answers unpaid, as when the payer backs out
 * (resultStatus 6001; only 9000 means paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
