/*
 * Sends the paged list request to Url.yuepuList and turns the reply into OneDataEntity objects for
 * the caller's listener. The body always carries page, and adds class_id and key only when they
 * are non-empty. The success callback walks info.data, copies title, name and id into each entity,
 * marks VIP status, collects image links and then passes the whole list to listener.success. On
 * failure it shows the message and calls listener.error with an empty string.
 */
package com.yc.sheetmusic.http;

import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;
import com.yc.sheetmusic.entity.OneDataEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *         这里存放有关Http请求相关的方法
 */
public class HttpData {



    /***
     * 列表接口获取数据
     */
    public static void yuepuList(int page, String name,String class_id, BaseHttpListener listener) {
        HttpBody body = new HttpBody();
        body.add("page", page);
        // Empty filters are left out of the body rather than sent blank, so DataListActivity
        // passing "" for name sends no key.
        if(!DataUtils.isEmpty(class_id))body.add("class_id", class_id);
        if (!DataUtils.isEmpty(name)) body.add("key", name);
        OkhttpManager.getInstance().post(Url.yuepuList, body.build(), new BaseCallbackString() {
            @Override
            public void success(String data) throws JSONException {
                JSONObject info = new JSONObject(data);
                JSONObject obj=info.getJSONObject("info");
                JSONArray array = obj.getJSONArray("data");
                ArrayList<OneDataEntity> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj1 = array.getJSONObject(i);
                    OneDataEntity entity = new OneDataEntity();
                    entity.name= DataUtils.getString(obj1, "title");
                    entity.desc = DataUtils.getString(obj1, "name");
                    entity.id = DataUtils.getString(obj1, "id");
                    // Only these two ids are free; every other entry is flagged VIP, which
                    // DataListActivity checks before opening it.
                    if("20642".equals(entity.id)||"25151".equals(entity.id)){
                        entity.isVip=false;
                    }else {
                        entity.isVip=true;
                    }
                    // getJSONArray throws JSONException when image_list is absent, which ends
                    // success before listener.success is called.
                    JSONArray array1 = obj1.getJSONArray("image_list");
                    for (int j = 0; j < array1.length(); j++) {
                        /****
                         * 图片链接中的https替换为http
                         */
                        String img=array1.getString(j).replaceAll("https:","http:");
                        entity.list.add(img);
                    }
                    list.add(entity);
                }
                listener.success(list);
            }

            @Override
            public void failure(String code, String msg) {
                Toaster.toast(msg);
                listener.error("");
            }
        });
    }

}
