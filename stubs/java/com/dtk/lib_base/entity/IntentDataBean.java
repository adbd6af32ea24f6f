/*
 * Stand-in, written for this project, for the maker's own library class of this name (not served
 * by any registry): where a jump goes (type), its URL or tag, and its title.
 */
package com.dtk.lib_base.entity;

import java.io.Serializable;

public class IntentDataBean implements Serializable {
    private int type;
    private String url;
    private String title;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
