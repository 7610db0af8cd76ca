/*
 * Fills the inherited profile views from values stored in SPUtils. setUser switches between a
 * logged-out placeholder and the saved user's photo and name, and setVipText shows the membership
 * label, with an expiry date for VIPs. The login and VIP hooks open the login dialog or
 * VipActivity.
 */
package com.yc.sheetmusic.ui.fragment;

import android.content.Intent;

import com.yc.basis.entity.User;
import com.yc.basis.ui.fragment.MeBasisFragment;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.sheetmusic.R;
import com.yc.sheetmusic.dialog.LoginDialog;
import com.yc.sheetmusic.ui.VipActivity;

public class MeFragment extends MeBasisFragment {


    @Override
    protected void setUser() {
        // Logged-in display here depends only on the stored token being non-empty.
        if(DataUtils.isEmpty(SPUtils.getToken())){
            userPhoto.setImageResource( R.drawable.user_default);
            userName.setText("未登录");
            login.setText("登录");
        }else{
            User user = SPUtils.getUser();
            GlideUtil.userPhoto(user.photo,userPhoto);
            userName.setText(user.name);
            login.setText("退出登录");
        }
    }

    @Override
    protected void setVipText() {
        if (SPUtils.isVip()) {
            vipKg.setSelected( SPUtils.getAd());
            long time=SPUtils.getUser().time;
            // Expiry values of 1000 or less show the plain label without a date; for example, a
            // stored time of 0 yields just the label.
            if(time>1000){
                vip.setText("会员中心   到期时间:" +DataUtils.timeToData(time,"yyyy-MM-dd"));
            }else{
                vip.setText("会员中心");
            }
        } else {
            vipKg.setSelected(false);
            vip.setText("会员中心");
        }
    }

    @Override
    protected void login() {
        // When the user is already logged in, this does nothing.
        if(!SPUtils.isLogin()){
            new LoginDialog(getActivity()).myShow();
        }
    }

    @Override
    protected void startVipActivity() {
        startActivity(new Intent( getContext(), VipActivity.class));
    }
    
}
