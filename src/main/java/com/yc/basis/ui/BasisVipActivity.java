/*
 * Subclasses' initView must assign adapter, the two price TextViews and the two channel layouts,
 * because initData, run from super.onCreate, uses them. initData hides both channels until vipList
 * answers, then fills mData, shows the enabled channels and selects plan 0. Tapping a channel
 * orders the selected plan through typeListener, which subclasses supply. A payment success event
 * refreshes the stored user.
 */
package com.yc.basis.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP screen: the plans, the pay channels the server enables, and an order for the selected
 * plan when a channel is tapped.
 */
public abstract class BasisVipActivity extends BasisBaseActivity {

    protected HttpVip.PayTypeListener typeListener;
    protected TextView zfbZf, wxZf;
    protected View wxZfLayout, zfbZfLayout;
    protected CommonAdapter<VipEntity> adapter;
    protected List<VipEntity> mData = new ArrayList<>();
    protected int index = 0;
    protected HttpVip.PayType payType = new HttpVip.PayType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here means the bus keeps no reference to the screen once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        wxZfLayout.setVisibility(View.GONE);
        zfbZfLayout.setVisibility(View.GONE);
        wxZfLayout.setOnClickListener(v -> pay("wx"));
        zfbZfLayout.setOnClickListener(v -> pay("zfb"));
        HttpVip.vipList(new BaseHttpListener() {
            @Override
            public void success(Object data) {
                payType = (HttpVip.PayType) data;
                mData.clear();
                mData.addAll(payType.list);
                wxZfLayout.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                zfbZfLayout.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
                // setIndex reads mData.get(0), so the server's list must hold at least one plan.
                setIndex(0);
            }

            @Override
            public void error(String msg) {
            }
        });
    }

    /**
     * Without a login it calls login() and orders nothing. With one, it shows the spinner, which
     * stays until something calls removeLoadLayout.
     */
    private void pay(String type) {
        if (!SPUtils.isLogin()) {
            login();
            return;
        }
        showLoadLayout();
        HttpVip.order(mData.get(index).id, type, typeListener);
    }

    /**
     * index must lie within mData; the adapter is redrawn for the new index and both channel
     * prices follow the chosen plan.
     */
    protected void setIndex(int index) {
        this.index = index;
        adapter.notifyDataSetChanged();
        wxZf.setText("微信支付 " + DataUtils.getYuan() + mData.get(index).wxMoney);
        zfbZf.setText("支付宝支付 " + DataUtils.getYuan() + mData.get(index).zfbMoney);
    }

    protected void setTimeText(User user, TextView tv) {
        if (user == null) {
            tv.setText("未登录");
        } else if (DataUtils.isEmpty(user.vipId)) {
            tv.setText("未开通会员");
        } else {
            // An expiry of 1000 ms or less means no date and shows the permanent-member text; time
            // 0, for example, takes that branch. A later time is shown as yyyy-MM-dd in the device
            // time zone.
            tv.setText(user.time > 1000 ? "到期时间:" + DataUtils.timeToData(user.time, "yyyy-MM-dd") : "永久会员");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEntity event) {
        if ("支付成功".equals(event.msg)) {
            // The empty listener is enough: getUserInfo stores the new user itself, and
            // HttpCommon.Callback toasts any error.
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object data) {
                }

                @Override
                public void error(String msg) {
                }
            });
        }
    }

    protected abstract void login();
}
