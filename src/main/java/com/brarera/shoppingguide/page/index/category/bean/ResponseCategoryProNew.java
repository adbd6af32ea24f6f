/*
 * Reply of r=list/cates. HotSearchPresenter counts status 0 with non-null data as success and
 * anything else as an error.
 */
package com.brarera.shoppingguide.page.index.category.bean;

import java.util.List;

public class ResponseCategoryProNew {
    private int status;
    private String msg;
    private List<CategoryLevel1> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<CategoryLevel1> getData() {
        return data;
    }
}
