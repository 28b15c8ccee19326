package com.milelia.gameplatform.module.crowdfunding.model;

import java.util.Map;

/**
 * Result map that Alipay's PayTask.payV2 returns, read by key: resultStatus ("9000" means paid),
 * result (the signed reply) and memo (the message for the payer). Missing keys read as null.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
