/*
 * Gson fills these fields by their JSON names from list answers such as brand/cates and
 * brand/list. Presenters use name for titles and tab text and image for logos. id serves as a
 * brand id, or as a category id parsed to an int. jump is kept as an IntentDataBean.
 */
package com.brarera.shoppingguide.model;

import com.dtk.lib_base.entity.IntentDataBean;
import java.io.Serializable;

/**
 * A named item with an image: brand categories, brands, 9.9 navigation and categories, personal modules.
 */
public class ItemBean implements Serializable {
    private String id;
    private String name;
    private String image;
    private String tag;
    private IntentDataBean jump;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getTag() {
        return tag;
    }

    public IntentDataBean getJump() {
        return jump;
    }
}
