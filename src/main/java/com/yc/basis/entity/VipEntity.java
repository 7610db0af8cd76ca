/*
 * One plan from vip-list; both prices are text shown after the currency sign.
 */
package com.yc.basis.entity;

import java.io.Serializable;

public class VipEntity implements Serializable {
    public String id;
    public String name;
    public String zfbMoney;
    public String wxMoney;
}
