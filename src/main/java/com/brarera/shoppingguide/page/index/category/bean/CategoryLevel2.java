/*
 * Serializable level-2 category with id, name and image; being Serializable lets it travel inside
 * its CategoryLevel1 in a Bundle.
 */
package com.brarera.shoppingguide.page.index.category.bean;

import java.io.Serializable;

public class CategoryLevel2 implements Serializable {
    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
