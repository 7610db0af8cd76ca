/*
 * VIP requests: vipList fetches the plans and enabled channels, and order creates an order for one
 * plan and channel. vipList reuses HttpCommon.Callback for failures. order has its own failure
 * handling because PayTypeListener is not a BaseHttpListener.
 */
package com.yc.basis.http.response;

import com.google.gson.Gson;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HttpVip {

    /** The plans and which pay channels the server enables. */
    public static class PayType {
        public boolean isWxPay;
        public boolean isZfbPay;
        /**
         * Gson fills these fields by name from info; a list missing from the JSON stays this empty
         * list.
         */
        public List<VipEntity> list = new ArrayList<>();
    }

    public interface PayTypeListener {
        void weChat(WeChatPayEntity entity);

        void aliPay(String orderStr);

        void error();
    }

    /** Hands a PayType to the listener. */
    public static void vipList(BaseHttpListener listener) {
        // The form carries no fields.
        OkhttpManager.getInstance().post(BasisInfo.api + "vip-list", new HttpBody().build(), new HttpCommon.Callback(listener) {
            @Override
            public void success(String data) throws JSONException {
                listener.success(new Gson().fromJson(new JSONObject(data).getJSONObject("info").toString(), PayType.class));
            }
        });
    }

    /** Orders plan vipId, paid by "wx" or "zfb". */
    public static void order(String vipId, String type, PayTypeListener listener) {
        HttpBody body = new HttpBody().add("token", SPUtils.getToken()).add("vip_id", vipId).add("type", type);
        OkhttpManager.getInstance().post(BasisInfo.api + "order", body.build(), new BaseCallbackString() {
            @Override
            public void success(String data) throws JSONException {
                JSONObject info = new JSONObject(data).getJSONObject("info");
                // Any type other than "wx" is read as the zfb reply carrying orderStr.
                if ("wx".equals(type)) {
                    listener.weChat(new Gson().fromJson(info.toString(), WeChatPayEntity.class));
                } else {
                    listener.aliPay(info.getString("orderStr"));
                }
            }

            @Override
            public void failure(String code, String msg) {
                Toaster.toast(msg);
                // The listener gets no message; the toast has already shown it.
                listener.error();
            }
        });
    }
}
