/*
 * Checks the VIP screen's plans and payment channels, Alipay and WeChat ordering, the WeChat
 * result screen, and login events reaching the VIP screen. It records the message of every
 * PayEntity posted on the default EventBus. PayTask.answer and SheetServer.wxPay are static
 * switches shared by all tests, so stop puts them back after each one.
 */
package com.yc.sheetmusic;

import static com.yc.sheetmusic.AppDriver.tap;
import static com.yc.sheetmusic.AppDriver.texts;
import static com.yc.sheetmusic.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.User;
import com.yc.basis.qq.QqUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.sheetmusic.dialog.LoginDialog;
import com.yc.sheetmusic.ui.VipActivity;
import com.yc.sheetmusic.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import sheetserver.SheetServer;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

    private final List<String> payments = new ArrayList<>();

    @Subscribe
    public void onPay(PayEntity event) {
        payments.add(event.msg);
    }

    @Before
    public void start() throws Exception {
        SheetServer.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        // Restores the answer the other tests rely on, under which an Alipay payment fails.
        PayTask.answer("6001");
        SheetServer.wxPay = true;
    }

    private VipActivity open() throws Exception {
        VipActivity vip = Robolectric.setupActivity(VipActivity.class);
        GridView plans = vip.findViewById(R.id.gv_vip);
        // The plans arrive from the server; three grid rows mean the screen is ready.
        until(() -> plans.getChildCount() == 3);
        return vip;
    }

    @Test
    public void vipScreenShowsPlansAndEnabledChannels() throws Exception {
        open();
        // Opening the screen while logged out also shows the login dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        AppDriver.login("13700137000");
        // With WeChat pay switched off on the server, the next screen must hide that channel.
        SheetServer.wxPay = false;
        VipActivity vip = open();
        assertEquals("未开通会员", ((TextView) vip.findViewById(R.id.tv_vip_time)).getText());
        GridView plans = vip.findViewById(R.id.gv_vip);
        assertTrue(texts(plans).containsAll(List.of("月卡", "¥18", "年卡", "¥98")));
        // Only the third plan carries the recommended badge.
        assertEquals(View.GONE, plans.getChildAt(1).findViewById(R.id.iv_vip_tj).getVisibility());
        assertEquals(View.VISIBLE, plans.getChildAt(2).findViewById(R.id.iv_vip_tj).getVisibility());
        // Choosing plan 1 selects it and sets the Alipay label to that plan's price.
        plans.performItemClick(plans.getChildAt(1), 1, 1);
        AppDriver.idle();
        assertTrue(plans.getChildAt(1).findViewById(R.id.ll_vip_item).isSelected());
        assertEquals(View.GONE, vip.findViewById(R.id.fl_vip_wx).getVisibility());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.fl_vip_zfb).getVisibility());
        assertEquals("支付宝支付 ¥45", ((TextView) vip.findViewById(R.id.tv_vip_zfb)).getText());
    }

    @Test
    public void alipayOrdersThePlanAndStaysUnpaidUnlessTheTestSaysSo() throws Exception {
        AppDriver.login("13700137001");
        VipActivity vip = open();
        tap(vip.findViewById(R.id.fl_vip_zfb));
        // Under the default answer the payment fails, with both an event and a toast.
        until(() -> payments.contains("支付失败"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Object order = SheetServer.orders.get(SheetServer.orders.size() - 1);
        // The order sent to the server carries type zfb and vip_id 1.
        assertTrue(order.toString().contains("type=zfb") && order.toString().contains("vip_id=1"));

        // Blanking the stored user lets the name check prove that the user was fetched again after
        // paying.
        SPUtils.setUser(new User());
        PayTask.answer("9000");
        tap(vip.findViewById(R.id.fl_vip_zfb));
        until(() -> payments.contains("支付成功") && "用户7001".equals(SPUtils.getUser().name));
    }

    @Test
    public void weChatPayOrdersThePlan() throws Exception {
        AppDriver.login("13700137002");
        int orders = SheetServer.orders.size();
        tap(open().findViewById(R.id.fl_vip_wx));
        // Ordering is asynchronous, so the test waits for the server to record one more order.
        until(() -> SheetServer.orders.size() > orders);
        assertTrue(SheetServer.orders.get(orders).toString().contains("type=wx"));
    }

    @Test
    public void weChatPayResultIsToldAndTheScreenCloses() {
        String[] toasts = {null, "支付失败", "取消支付"};
        // Error codes 0, -1 and -2 pick toasts by -code: none, failure and cancel.
        for (int code = 0; code >= -2; code--) {
            WXPayEntryActivity entry = Robolectric.setupActivity(WXPayEntryActivity.class);
            PayResp resp = new PayResp();
            resp.errCode = code;
            ShadowToast.reset();
            entry.onResp(resp);
            AppDriver.idle();
            assertEquals(toasts[-code], ShadowToast.getTextOfLatestToast());
            // Every result closes the entry screen.
            assertTrue(entry.isFinishing());
        }
        // Only code 0 posts a payment event.
        assertEquals(List.of("支付成功"), payments);
    }

    @Test
    public void loginEventsReachTheVipScreen() throws Exception {
        VipActivity vip = open();
        // QQ login fails under the test, and the VIP screen shows the failure toast.
        QqUtils.getInstance().login(vip);
        AppDriver.idle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        AppDriver.login("13700137003");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A logged-in user without VIP still reads as not opened.
        assertEquals("未开通会员", ((TextView) vip.findViewById(R.id.tv_vip_time)).getText());
    }
}
