/*
 * initList attaches the lists' adapters and comes before loadData fills them by load type.
 */
package com.brarera.shoppingguide.page.brand.presenter;

public interface BrandCategoryListPresenter {

    void initList();

    void loadData(int loadType);
}
