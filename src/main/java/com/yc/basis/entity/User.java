/*
 * Account from the server, parsed by Gson and stored as JSON by SPUtils; an empty vipId means no
 * VIP.
 */
package com.yc.basis.entity;

import java.io.Serializable;

public class User implements Serializable {
    public String name;
    public String photo;
    public String vipId;
    /** VIP expiry in milliseconds; 1000 or less for no date. */
    public long time;
}
