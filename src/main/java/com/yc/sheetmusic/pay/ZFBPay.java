/*
 * Runs an Alipay payment on a background thread and reports the outcome through EventBus.
 * startAlipay stores the activity and order string in static fields, then starts a thread whose
 * runnable calls PayTask.payV2 and posts the returned map to mHandler. The handler wraps the map
 * in PayResult and posts a success PayEntity when the status is 9000, or shows a toast and posts a
 * failure PayEntity otherwise.
 */
package com.yc.sheetmusic.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.Toaster;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/***
 * 支付宝支付
 */
public class ZFBPay {

    //支付宝支付
    private static Activity myActivity;
    /**
     * Read by payRunnable when the thread runs, so each startAlipay call overwrites what the next
     * payment uses.
     */
    private static String orderInfo = "";
    private static final int SDK_PAY_FLAG = 1001;
    //开启支付宝支付
    private static Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            PayTask alipay = new PayTask(myActivity);
            // payV2 blocks until the payment flow ends, which is why it runs on its own thread.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            MyLog.e("result  " + result.toString());

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // Sending through mHandler moves result handling from the payment thread to the looper
            // of the thread that created mHandler.
            mHandler.sendMessage(msg);
        }
    };

    ///启动支付宝支付
    public static void startAlipay(Activity myActivity, String orderInfo) {
        ZFBPay.myActivity = myActivity;
        ZFBPay.orderInfo = orderInfo;
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /***
     * 支付宝支付结果处理
     */
    private static Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new PayEntity("支付成功"));
                    } else {
                        Toaster.toast("支付失败");
                        EventBus.getDefault().post(new PayEntity("支付失败"));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
