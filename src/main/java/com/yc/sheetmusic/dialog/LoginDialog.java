/*
 * Bottom-anchored login sheet offering QQ, WeChat and phone login plus a cancel button. Each
 * choice hands off to its own login path (QqUtils for QQ, WeChatPay.weChatLogin for WeChat,
 * LoginActivity for phone) and then dismisses the dialog. login is a static shortcut that builds
 * and shows a new sheet.
 */
package com.yc.sheetmusic.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.yc.basis.dialog.BaseDialog;
import com.yc.basis.qq.QqUtils;
import com.yc.sheetmusic.R;
import com.yc.sheetmusic.pay.WeChatPay;
import com.yc.sheetmusic.ui.LoginActivity;

public class LoginDialog extends BaseDialog implements View.OnClickListener {

    public LoginDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_login);
        setWidth();
        setGravity(Gravity.BOTTOM);
        findViewById(R.id.iv_login_qq).setOnClickListener(this);
        findViewById(R.id.iv_login_wx).setOnClickListener(this);
        findViewById(R.id.iv_login_sj).setOnClickListener(this);
        findViewById(R.id.iv_dialog_cancel).setOnClickListener(this);
    }

    public static void login(Context context){
        new LoginDialog(context).myShow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_cancel:
                myDismiss();
                break;
            case R.id.iv_login_qq:
                // The cast requires the dialog to have been built with an Activity context; any
                // other context throws ClassCastException here.
                QqUtils.getInstance().login((Activity) context);
                myDismiss();
                break;
            case R.id.iv_login_wx:
                WeChatPay.weChatLogin(context);
                myDismiss();
                break;
            case R.id.iv_login_sj:
                context.startActivity(new Intent(context,LoginActivity.class));
                myDismiss();
                break;
        }
    }
}
