// Stand-in for the Alipay SDK's PayTask. There is no Alipay here: payV2 answers unpaid
// (resultStatus "6001", cancelled). Only a test may make it answer paid ("9000"), with
// setPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean sPaid;

    /** For tests only: true makes every later payV2 answer "9000" (paid). The app never calls it. */
    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    /**
     * The activity is ignored here, while the SDK opens Alipay's payment page with it.
     */
    public PayTask(Activity activity) {
    }

    /** Returns resultStatus, result (the paid order string) and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sPaid ? "9000" : "6001");
        result.put("result", sPaid ? orderInfo : "");
        result.put("memo", sPaid ? "" : "用户取消");
        return result;
    }
}
