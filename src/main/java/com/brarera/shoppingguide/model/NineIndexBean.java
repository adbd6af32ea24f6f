/*
 * Gson-filled data of a postNineIndex answer: two ItemBean lists under the JSON keys navigation
 * and categories.
 */
package com.brarera.shoppingguide.model;

import java.util.List;

public class NineIndexBean {
    private List<ItemBean> navigation;
    private List<ItemBean> categories;

    public List<ItemBean> getNavigation() {
        return navigation;
    }

    public List<ItemBean> getCategories() {
        return categories;
    }
}
