/*
 * Gson fills it from the data object of goods/list and collect/list answers, and the presenters
 * hand getList() to the goods adapter.
 */
package com.brarera.shoppingguide.model;

import java.util.List;

/**
 * A page of goods and the number of goods in the whole list.
 */
public class GoodsListData {
    private int total;
    private List<GoodsBean> list;

    public int getTotal() {
        return total;
    }

    public List<GoodsBean> getList() {
        return list;
    }
}
