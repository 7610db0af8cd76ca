/*
 * initView finds the views and initData routes their clicks to baseClick. onResume redraws the
 * user and VIP text through the subclass each time the tab returns, so changes made on other
 * screens show up.
 */
package com.yc.basis.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.R;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.utils.SPUtils;

/**
 * The Me tab: the user's photo and name, login or logout, the VIP centre and the ad switch.
 */
public abstract class MeBasisFragment extends BaseFragment {

    protected ImageView userPhoto, vipKg;
    protected TextView userName, login, vip;

    @Override
    protected int setLayout() {
        return R.layout.basis_fragment_me;
    }

    @Override
    protected void initView() {
        userPhoto = findViewById(R.id.iv_me_photo);
        userName = findViewById(R.id.tv_me_name);
        login = findViewById(R.id.tv_me_login);
        vip = findViewById(R.id.tv_me_vip);
        vipKg = findViewById(R.id.iv_me_kg);
    }

    @Override
    protected void initData() {
        login.setOnClickListener(this);
        vip.setOnClickListener(this);
        vipKg.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setUser();
        setVipText();
    }

    @Override
    public void baseClick(View v) {
        // The login view toggles: when logged in it logs out and redraws, otherwise it calls
        // login().
        if (v == login) {
            if (SPUtils.isLogin()) {
                SPUtils.exit();
                setUser();
                setVipText();
            } else {
                login();
            }
        } else if (v == vip) {
            startVipActivity();
        } else if (SPUtils.isVip()) {
            SPUtils.setAd(!SPUtils.getAd());
            setVipText();
        } else {
            startVipActivity();
        }
    }

    protected abstract void setUser();

    protected abstract void setVipText();

    protected abstract void login();

    protected abstract void startVipActivity();
}
