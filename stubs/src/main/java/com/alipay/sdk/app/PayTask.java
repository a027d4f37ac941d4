// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): billing, so every order stays unpaid
// (resultStatus "4000"); only a test's own call to setAnswer may give another result.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> answer;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setAnswer(Map<String, String> map) {
        answer = map;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (answer != null) return answer;
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", "4000");
        map.put("memo", "未支付");
        return map;
    }
}
