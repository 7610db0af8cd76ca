/*
 * payV2 ignores orderInfo and the loading flag, returning whatever answer last stored.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask, whose SDK no registry serves. It charges nobody and answers
 * unpaid (resultStatus 6001); only a test's own call to answer(...) changes that.
 */
public class PayTask {

    private static String status = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that payV2 gives from now on. */
    public static void answer(String resultStatus) {
        status = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        return result;
    }
}
