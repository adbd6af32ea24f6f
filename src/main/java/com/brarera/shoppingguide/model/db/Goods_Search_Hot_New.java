/*
 * Gson fills one element of a postHotSearch answer list, and id, name and assign take the JSON
 * keys of the same names.
 */
package com.brarera.shoppingguide.model.db;

import java.io.Serializable;

/**
 * A hot search keyword; assign 1 marks the one the search bars show.
 */
public class Goods_Search_Hot_New implements Serializable {
    private String id;
    private String name;
    private int assign;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAssign() {
        return assign;
    }
}
