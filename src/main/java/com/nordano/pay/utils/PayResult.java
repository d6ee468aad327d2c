/*
 * Reads the two entries of the Alipay payV2 result map into fields.
 */
package com.nordano.pay.utils;

import java.util.Map;

/**
 * 支付宝支付结果(PayTask.payV2返回的map)
 */
public class PayResult {

    private String resultStatus;
    private String result;

    /**
     * A missing key leaves that field null; the map is read only once, here.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /**
     * 9000为支付成功
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
