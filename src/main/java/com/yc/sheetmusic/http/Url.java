/*
 * Builds endpoint addresses by appending paths to the base address in BasisInfo.api.
 */
package com.yc.sheetmusic.http;

import com.yc.basis.http.BasisInfo;

public class Url {

    private static final String ip = BasisInfo.api;


    public static final String yuepuList = ip + "yuepu-list";

}
