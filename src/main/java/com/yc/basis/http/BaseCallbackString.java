/*
 * OkHttp runs these callbacks on its own thread. The body is read there, and all parsing and the
 * abstract callbacks run on the main looper, so subclasses may touch views. The code check uses
 * optInt, so a missing code counts as 0 and fails with an empty code text.
 */
package com.yc.basis.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands a reply to the main thread: code 1 goes to success with the whole body; any other code,
 * a body that is not the expected JSON, or a network error goes to failure.
 */
public abstract class BaseCallbackString implements Callback {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void success(String data) throws JSONException;

    public abstract void failure(String code, String msg);

    @Override
    public void onFailure(Call call, IOException e) {
        handler.post(() -> failure("-1", "网络连接失败"));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read here, off the main thread, since reading it is network I/O.
        String body = response.body().string();
        handler.post(() -> {
            try {
                JSONObject obj = new JSONObject(body);
                // A JSONException thrown by success itself is caught below as well, so a subclass
                // that cannot parse info ends in failure with code -2.
                if (obj.optInt("code") == 1) {
                    success(body);
                } else {
                    failure(obj.optString("code"), obj.optString("msg"));
                }
            } catch (JSONException e) {
                failure("-2", "数据解析失败");
            }
        });
    }
}
