/*
 * Serializable category: name titles DataListActivity and id filters its list request; icon is
 * only stored by the constructors.
 */
package com.yc.sheetmusic.entity;

import java.io.Serializable;

public class TypeEntity implements Serializable {

    public String name;
    public String id;
    public int icon;

    public TypeEntity(String name, String id, int icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public TypeEntity(int icon) {
        this.icon = icon;
    }

    public TypeEntity() {
    }
}
