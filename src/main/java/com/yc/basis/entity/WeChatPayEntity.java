/*
 * Fields that Gson fills from an order's info for type wx; the names must match the JSON keys.
 */
package com.yc.basis.entity;

import java.io.Serializable;

public class WeChatPayEntity implements Serializable {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
