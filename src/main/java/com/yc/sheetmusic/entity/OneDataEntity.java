/*
 * Serializable sheet-music entry passed through Intent extras; list holds its page image links and
 * isVip gates viewing.
 */
package com.yc.sheetmusic.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OneDataEntity implements Serializable {

    public String id;
    public String name;
    public String desc;
    public ArrayList<String> list = new ArrayList<>();
    public boolean isVip = false;


}
