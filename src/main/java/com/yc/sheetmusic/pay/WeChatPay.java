/*
 * Builds WeChat SDK requests and sends them through an API object that is made fresh for every
 * call. pay copies a server-prepared order into a PayReq, and weChatLogin sends an authorization
 * request for user info.
 */
package com.yc.sheetmusic.pay;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BasisInfo;

/***
 * 微信支付与登录
 */
public class WeChatPay {

    private static IWXAPI api(Context context) {
        // The configured app id is used both to create the API and to register it, so every send
        // goes out registered.
        IWXAPI api = WXAPIFactory.createWXAPI(context, BasisInfo.getWxId(), true);
        api.registerApp(BasisInfo.getWxId());
        return api;
    }

    public static void pay(Activity activity, WeChatPayEntity entity) {
        // Every field, the signature included, comes unchanged from the entity; nothing is signed
        // here.
        PayReq req = new PayReq();
        req.appId = entity.appId;
        req.partnerId = entity.partnerId;
        req.prepayId = entity.prepayId;
        req.packageValue = entity.packageValue;
        req.nonceStr = entity.nonceStr;
        req.timeStamp = entity.timeStamp;
        req.sign = entity.sign;
        api(activity).sendReq(req);
    }

    public static void weChatLogin(Context context) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api(context).sendReq(req);
    }
}
