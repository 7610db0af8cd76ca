/*
 * VIP purchase screen built on BasisVipActivity, which supplies the plan list, selected index,
 * pay-type flags and payment flow. initView installs a pay-type callback that hands a WeChat
 * entity or Alipay order string to the matching payer, and a grid adapter that draws each plan and
 * marks the selected one. initData requires login, showing a LoginDialog otherwise, then shows
 * expiry from the cached user and refreshes it from the server. A later login event reloads the
 * user and redraws the time.
 */
package com.yc.sheetmusic.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.ui.BasisVipActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.sheetmusic.R;
import com.yc.sheetmusic.dialog.LoginDialog;
import com.yc.sheetmusic.pay.WeChatPay;
import com.yc.sheetmusic.pay.ZFBPay;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipActivity extends BasisVipActivity {

    private TextView vipName,time;
    private GridView gv;
    private User user;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);

        // Each branch removes the loading layout once the payer has been launched or the order has
        // failed.
        typeListener = new HttpVip.PayTypeListener() {
            @Override
            public void weChat(WeChatPayEntity entity) {
                WeChatPay.pay(VipActivity.this,entity);
                removeLoadLayout();
            }

            @Override
            public void aliPay(String orderStr) {
                ZFBPay.startAlipay(VipActivity.this,orderStr);
                removeLoadLayout();
            }

            @Override
            public void error() {
                removeLoadLayout();
            }
        };

        vipName = findViewById(R.id.tv_vip_name);
        time = findViewById(R.id.tv_vip_time);
        zfbZf = findViewById(R.id.tv_vip_zfb);
        wxZf = findViewById(R.id.tv_vip_wx);
        wxZfLayout = findViewById(R.id.fl_vip_wx);
        zfbZfLayout = findViewById(R.id.fl_vip_zfb);
        gv = findViewById(R.id.gv_vip);

        adapter = new CommonAdapter<VipEntity>(this,mData,R.layout.activity_vip_item) {
            @Override
            public void convert(ViewHolder holder, VipEntity vipEntity, int pos) {
                View item_ll = holder.getView(R.id.ll_vip_item);
                TextView nameT = holder.getView(R.id.tv_vip_item_name);
                TextView zfb = holder.getView(R.id.tv_vip_item_zfb);
                TextView wx = holder.getView(R.id.tv_vip_item_wx);
                ImageView vipTj = holder.getView(R.id.iv_vip_tj);

                // The row at index is drawn selected; the grid click calls setIndex to change it.
                item_ll.setSelected(pos == index);
                nameT.setText(vipEntity.name);
                zfb.setText(DataUtils.getYuan()+vipEntity.zfbMoney);
                wx.setText(DataUtils.getYuan()+vipEntity.wxMoney);
                // A price is hidden when that payment method is not enabled in payType.
                wx.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                zfb.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);

                // Binding the row whose id matches the user's vipId also writes that plan's name
                // into the header label, so the label is set as rows are drawn.
                if (null != user && !DataUtils.isEmpty(user.vipId) && user.vipId.equals(vipEntity.id)){
                    vipName.setText(vipEntity.name);
                }

                // Only the last plan shows the iv_vip_tj badge.
                if (pos == mData.size()-1){
                    vipTj.setVisibility(View.VISIBLE);
                }else{
                    vipTj.setVisibility(View.GONE);
                }
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((parent, view, position, id) -> {
            setIndex(position);
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Without login the method stops after showing the dialog, leaving user null until
        // onEventMainThread reloads it.
        if (!SPUtils.isLogin()){
            //去登陆
            new LoginDialog(this).myShow();
            return;
        }else{
            user = SPUtils.getUser();
            // Cached values are shown at once, then replaced after getUserInfo succeeds; on error
            // the cached values stay.
            setTimeText(user,time);
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object o){
                    user = SPUtils.getUser();
                    setTimeText(user,time);
                }

                @Override
                public void error(String msg) {

                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEventEntity event) {
        // Flag "1" means success; on any other flag the previous user, possibly null, is kept, but
        // the time text is redrawn in both cases.
        if ("1".equals(event.flag)){
            Toaster.toast("登录成功");
            user = SPUtils.getUser();
        }else{
            Toaster.toast("登录失败");
        }
        setTimeText(user,time);
    }

    @Override
    protected void login() {
        // Overrides the base hook to show the same login dialog that initData uses.
        new LoginDialog(this).myShow();
    }

    @Override
    public void baseClick(View v) {
    }
}
