/*
 * Phone-number login screen: the user enters an 11-character number, requests an SMS code, enters
 * the 6-character code and must tick the agreement line before HttpCommon.mobileLogin is called.
 * The agreement line is one TextView whose text is built in initView and turned into two
 * clickable, coloured spans in initData. Tapping the view itself toggles the agreement flag kept
 * in SPUtils, which the login branch reads. A successful SMS request starts a 60-second
 * CountDownTimer that keeps the send button disabled, and onDestroy cancels it.
 */
package com.yc.sheetmusic.ui;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.DrawableUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.sheetmusic.R;

//手机号登录
public class LoginActivity extends BasisBaseActivity {

    /**
     * Link labels that must appear verbatim inside value, since initData finds each span's
     * position with indexOf on these strings.
     */
    private String desc = "用户协议",desc2 = "隐私政策";

    private EditText phone,yzm;
    private TextView send,xy;

    /**
     * Created only after a successful SMS request and null until then, which is why onDestroy
     * checks it before cancelling.
     */
    private CountDownTimer timer;
    private String value;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        phone = findViewById(R.id.et_login_phone);
        yzm = findViewById(R.id.et_login_yzm);
        send = findViewById(R.id.tv_login_send);
        xy = findViewById(R.id.tv_login_xy);
        // Example: with a four-character app name, the seven-character prefix puts desc at index
        // 11 to 15, the joining character at 15 and desc2 at 16 to 20.
        value = "我已阅读并同意"+getString(R.string.app_name) +desc+"与"+desc2;
        send.setOnClickListener(this);
        xy.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // indexOf returns the first match; each span covers start up to start plus the label
        // length, and EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        int desc1 = value.indexOf(desc);
        int desc3 = value.indexOf(desc2);
        SpannableString span = new SpannableString(value);
        //添加点击事件
        span.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Disabling the view for 200 ms stops a quick second tap from opening the page
                // twice.
                xy.setEnabled(false);
                BasisInfo.startXY();
                xy.postDelayed(() -> xy.setEnabled(true), 200);
            }
        }, desc1, desc1 + desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加点击事件
        span.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                xy.setEnabled(false);
                BasisInfo.startZC();
                xy.postDelayed(() -> xy.setEnabled(true), 200);
            }
        }, desc3, desc3 + desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置颜色
        span.setSpan(new ForegroundColorSpan(getResources()
                .getColor(R.color.main_color)), desc1, desc1 + desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置颜色
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), desc3, desc3 + desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        xy.setText(span);
        //设置高亮颜色 ,实现点击后的背景
        xy.setHighlightColor(getResources().getColor( R.color.color_00000000));
        //使链接可点击
        xy.setMovementMethod(LinkMovementMethod.getInstance());
        // The stored agreement flag is cleared each time the screen opens, so the box starts
        // unticked and must be ticked again on every visit before login is allowed.
        SPUtils.setAgree(false);
        if (SPUtils.getAgree()) {
            DrawableUtil.drawableLeft(xy,R.drawable.login_y);
        }else{
            DrawableUtil.drawableLeft(xy,R.drawable.login_n);
        }
    }

    private void time(){
        // 60 s in total with a 1 s tick; the integer division truncates, so 59400 ms remaining
        // shows as 59S.
        timer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Keeping the button disabled for the whole countdown blocks another SMS request
                // until onFinish re-enables it and restores the label.
                send.setEnabled(false);
                send.setText(millisUntilFinished/1000+"S");
            }

            @Override
            public void onFinish() {
                send.setEnabled(true);
                send.setText("获取");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating send after the activity is gone.
        if (null != timer){
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()){
            case R.id.tv_login_dl:
                //登录
                if (phone.getText().toString().length() != 11){
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                if (yzm.getText().toString().length() != 6){
                    Toaster.toast("请输入正确的验证码");
                    return;
                }
                if (!SPUtils.getAgree()){
                    Toaster.toast("请先阅读和同意协议");
                    return;
                }
                showLoadLayout();
                // The loading layout is shown before the request and removed in both callbacks; on
                // error no message is shown here.
                HttpCommon.mobileLogin(phone.getText().toString(), yzm.getText().toString(), new BaseHttpListener() {
                    @Override
                    public void success(Object o) {
                        Toaster.toast("登录成功");
                        finish();
                        removeLoadLayout();
                    }
                    @Override
                    public void error(String msg) {
                        removeLoadLayout();
                    }
                });
                break;
            case R.id.tv_login_send:
                if (phone.getText().toString().length() != 11){
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                showLoadLayout();
                // The countdown starts only once the server confirms the SMS, so a failed request
                // leaves the button usable for another try.
                HttpCommon.sms(phone.getText().toString(), new BaseHttpListener() {
                    @Override
                    public void success(Object o) {
                        time();
                        Toaster.toast("发送成功");
                        removeLoadLayout();
                    }
                    @Override
                    public void error(String msg) {
                        removeLoadLayout();
                    }
                });
                break;
            case R.id.tv_login_xy:
                // Toggles the stored flag and swaps the left drawable between the ticked and
                // unticked images so the icon always matches the flag.
                if (SPUtils.getAgree()){
                    DrawableUtil.drawableLeft(xy,R.drawable.login_n);
                    SPUtils.setAgree(false);
                }else{
                    DrawableUtil.drawableLeft(xy,R.drawable.login_y);
                    SPUtils.setAgree(true);
                }
                break;
        }
    }
}
