/*
 * Checks the login dialog, the phone login screen and the Me tab. For each test the class
 * registers itself on the default EventBus and records every LoginEventEntity flag, so assertions
 * can count login events. Unregistering afterwards keeps later tests from adding to this list.
 */
package com.yc.sheetmusic;

import static com.yc.sheetmusic.AppDriver.tap;
import static com.yc.sheetmusic.AppDriver.texts;
import static com.yc.sheetmusic.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.utils.SPUtils;
import com.yc.sheetmusic.dialog.LoginDialog;
import com.yc.sheetmusic.ui.LoginActivity;
import com.yc.sheetmusic.ui.MainActivity;
import com.yc.sheetmusic.ui.VipActivity;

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
public class LoginTest {

    private final List<String> flags = new ArrayList<>();

    @Subscribe
    public void onLogin(LoginEventEntity event) {
        flags.add(event.flag);
    }

    @Before
    public void start() throws Exception {
        SheetServer.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void loginDialogOffersPhoneQqAndWeChat() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        LoginDialog dialog = new LoginDialog(main);
        // myShow shows the dialog, and every button tested also dismisses it.
        dialog.myShow();
        tap(dialog.findViewById(R.id.iv_login_sj));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
        // A new dialog is needed each round because each tap closes the one before.
        for (int button : new int[]{R.id.iv_dialog_cancel, R.id.iv_login_wx, R.id.iv_login_qq}) {
            dialog = new LoginDialog(main);
            dialog.myShow();
            tap(dialog.findViewById(button));
            assertFalse(dialog.isShowing());
        }
        // Across all four buttons exactly one login event is posted, with flag 0, and nobody ends
        // up logged in.
        assertEquals(List.of("0"), flags);
        assertFalse(SPUtils.isLogin());
    }

    private void typeAndLogin(LoginActivity login, String phone, String code, String toast) throws Exception {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_yzm)).setText(code);
        // Resets first so until waits for this attempt's toast and not one left from the last
        // attempt.
        ShadowToast.reset();
        tap(login.findViewById(R.id.tv_login_dl));
        until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void phoneLoginChecksInOrderThenLogsIn() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        TextView send = login.findViewById(R.id.tv_login_send);
        tap(send);
        // An empty phone number is refused before anything is sent.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800138000");
        tap(send);
        until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a send the button is disabled and counts down, with its label ending in S.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith("S"));
        // The code is read from the server's record for this number.
        String code = SheetServer.codes.get("13800138000");

        TextView agreement = login.findViewById(R.id.tv_login_xy);
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        // The first link opens the agreement page and the second the privacy page, both as URL
        // intents started on the application.
        links[0].onClick(agreement);
        assertTrue(shadowOf(login.getApplication()).getNextStartedActivity().getDataString().endsWith("agreement"));
        links[1].onClick(agreement);
        assertTrue(shadowOf(login.getApplication()).getNextStartedActivity().getDataString().endsWith("privacy"));

        // Checks run in this order: a ten-digit phone, then a five-digit code, then the unticked
        // agreement, and each one stops the login.
        typeAndLogin(login, "1380013800", code, "请输入正确的手机号");
        typeAndLogin(login, "13800138000", "12345", "请输入正确的验证码");
        typeAndLogin(login, "13800138000", code, "请先阅读和同意协议");
        // Tapping the agreement text ticks it and stores the choice.
        tap(agreement);
        assertTrue(SPUtils.getAgree());
        // Picks a six-digit code that is sure to differ from the real one, so the server rejects
        // it.
        typeAndLogin(login, "13800138000", code.equals("000000") ? "111111" : "000000", "验证码错误");
        assertFalse(SPUtils.isLogin());
        typeAndLogin(login, "13800138000", code, "登录成功");
        assertTrue(login.isFinishing());
        // The name is 用户 plus the phone's last four digits, here 8000.
        assertEquals("用户8000", SPUtils.getUser().name);
        // A successful login posts one event with flag 1.
        assertEquals(List.of("1"), flags);
    }

    @Test
    public void meTabShowsTheUserAndLogsOut() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        tap(main.findViewById(R.id.tv_main_three));
        assertTrue(texts(main.findViewById(R.id.fl_main)).containsAll(List.of("未登录", "登录", "会员中心")));
        // While logged out, this button opens the login dialog.
        tap(main.findViewById(R.id.tv_me_login));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        tap(main.findViewById(R.id.tv_me_vip));
        assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logs in through the server, then writes a VIP id and an expiry time straight into the
        // stored user.
        AppDriver.login("13900139000");
        User user = SPUtils.getUser();
        user.vipId = "3";
        user.time = 1893499200000L;
        SPUtils.setUser(user);
        // Leaving the tab and coming back rebuilds the Me fragment, so it reads the new user.
        tap(main.findViewById(R.id.tv_main_one));
        tap(main.findViewById(R.id.tv_main_three));
        // The expiry millis set above are shown as a date in the VIP line.
        assertTrue(texts(main.findViewById(R.id.fl_main)).containsAll(List.of("用户9000", "退出登录", "会员中心   到期时间:2030-01-01")));
        tap(main.findViewById(R.id.iv_me_kg));
        // The switch stores its state and shows as selected.
        assertTrue(SPUtils.getAd() && main.findViewById(R.id.iv_me_kg).isSelected());

        // While logged in, the same button logs out.
        tap(main.findViewById(R.id.tv_me_login));
        assertFalse(SPUtils.isLogin());
        assertTrue(texts(main.findViewById(R.id.fl_main)).containsAll(List.of("未登录", "登录")));
        tap(main.findViewById(R.id.iv_me_kg));
        // Once logged out, the switch opens the VIP screen instead of toggling.
        assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
