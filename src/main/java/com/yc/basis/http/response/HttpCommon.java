/*
 * Account requests. Each posts a form to a path under BasisInfo.api and passes a Callback subclass
 * that only implements success, while Callback toasts and forwards failures. Results arrive on the
 * main thread through BaseCallbackString, so the listener may update views.
 */
package com.yc.basis.http.response;

import com.google.gson.Gson;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpCommon {

    /** Sends an SMS code to phone. */
    public static void sms(String phone, BaseHttpListener listener) {
        OkhttpManager.getInstance().post(BasisInfo.api + "sms", new HttpBody().add("phone", phone).build(),
                new Callback(listener) {
                    @Override
                    public void success(String data) {
                        // The listener gets null; only the fact of success matters here.
                        listener.success(null);
                    }
                });
    }

    /** Logs in with phone and SMS code, stores token and user and posts LoginEventEntity("1"). */
    public static void mobileLogin(String phone, String code, BaseHttpListener listener) {
        HttpBody body = new HttpBody().add("phone", phone).add("code", code);
        OkhttpManager.getInstance().post(BasisInfo.api + "login", body.build(), new Callback(listener) {
            @Override
            public void success(String data) throws JSONException {
                JSONObject info = new JSONObject(data).getJSONObject("info");
                User user = new Gson().fromJson(info.getJSONObject("user").toString(), User.class);
                // Token and user are stored before the event is posted, so subscribers reading
                // SPUtils see the new login.
                SPUtils.login(info.getString("token"), user);
                EventBus.getDefault().post(new LoginEventEntity("1"));
                listener.success(user);
            }
        });
    }

    /** Refreshes the stored user from the server. */
    public static void getUserInfo(BaseHttpListener listener) {
        // With no login the token is an empty string, and the server's reply decides the outcome.
        OkhttpManager.getInstance().post(BasisInfo.api + "user-info", new HttpBody().add("token", SPUtils.getToken()).build(),
                new Callback(listener) {
                    @Override
                    public void success(String data) throws JSONException {
                        User user = new Gson().fromJson(new JSONObject(data).getJSONObject("info").toString(), User.class);
                        // Replaces only the stored user; the token stays as it was.
                        SPUtils.setUser(user);
                        listener.success(user);
                    }
                });
    }

    /** Toasts the server's message and hands it to the listener. */
    abstract static class Callback extends BaseCallbackString {
        private final BaseHttpListener listener;

        Callback(BaseHttpListener listener) {
            this.listener = listener;
        }

        @Override
        public void failure(String code, String msg) {
            Toaster.toast(msg);
            // msg is empty when the server sent none, since BaseCallbackString reads it with
            // optString.
            listener.error(msg);
        }
    }
}
