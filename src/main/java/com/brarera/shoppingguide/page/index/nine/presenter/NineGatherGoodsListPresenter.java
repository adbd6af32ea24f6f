/*
 * Contract for the 9.9 goods list: prepare views, then load.
 */
package com.brarera.shoppingguide.page.index.nine.presenter;

public interface NineGatherGoodsListPresenter {

    void prepare();

    void loadData(int loadType);
}
