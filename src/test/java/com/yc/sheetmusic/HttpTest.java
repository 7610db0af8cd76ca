/*
 * Posts page 1 to several server paths through OkhttpManager and records, in order, whether each
 * reply reached success or failure, with its code and message.
 */
package com.yc.sheetmusic;

import static com.yc.sheetmusic.AppDriver.until;
import static org.junit.Assert.assertEquals;

import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sheetserver.SheetServer;

/** A reply reaches success only when its code is 1 and success can read it. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    private final List<String> results = new ArrayList<>();

    private void post(String url, boolean readInfo) throws Exception {
        int before = results.size();
        OkhttpManager.getInstance().post(url, new HttpBody().add("page", 1).build(), new BaseCallbackString() {
            @Override
            public void success(String data) throws JSONException {
                // Asking for a key that is not there throws JSONException, which shows that a
                // throwing success is reported as a failure.
                if (readInfo) new org.json.JSONObject(data).getJSONObject("missing");
                results.add("success");
            }

            @Override
            public void failure(String code, String msg) {
                results.add(code + " " + msg);
            }
        });
        // Waits for this call's own result, so the list keeps the order of the requests.
        until(() -> results.size() > before);
    }

    @Test
    public void repliesGoToSuccessOrFailure() throws Exception {
        String api = SheetServer.start();
        post(api + "yuepu-list", false);
        post(api + "order", false);
        post(api + "yuepu-list", true);
        post(api + "agreement", false);
        // Nothing listens on port 1, so the connection fails.
        post("http://127.0.0.1:1/", false);
        // Code 0 passes the server's message through; a parse failure or a throwing success gives
        // -2, and a network error gives -1.
        assertEquals(List.of("success", "0 请先登录", "-2 数据解析失败", "-2 数据解析失败", "-1 网络连接失败"), results);
    }
}
