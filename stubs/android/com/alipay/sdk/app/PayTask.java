// Stand-in for Alipay's PayTask (billing): payment isn't available here, so it answers unpaid unless a test sets the answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile Map<String, String> testResult;

    public PayTask(Activity activity) {}
    public static void setTestResult(Map<String, String> result) { testResult = result; }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> r = testResult;
        if (r != null) return new HashMap<>(r);
        r = new HashMap<>();
        r.put("resultStatus", "6001");
        r.put("memo", "此环境不支持支付宝支付");
        r.put("result", "");
        return r;
    }
}
