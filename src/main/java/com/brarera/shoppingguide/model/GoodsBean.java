/*
 * Gson, set up in ApiClient, fills these fields from goods answers by their exact names, so the
 * snake_case names are the JSON keys. valid starts at 1, which keeps an item valid when the key is
 * absent. The collect tab counts rows with valid 0 as invalid.
 */
package com.brarera.shoppingguide.model;

import java.io.Serializable;

/**
 * One goods item of every list: price is what it sells for, original_price the price before.
 */
public class GoodsBean implements Serializable {
    private String id;
    private String title;
    private String pic;
    private double price;
    private double original_price;
    private int sales;
    private int valid = 1;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginal_price() {
        return original_price;
    }

    public int getSales() {
        return sales;
    }

    public int getValid() {
        return valid;
    }
}
