/*
 * Contract for a screen that shows the goods of one round.
 */
package com.brarera.shoppingguide.page.mrbj.presenter;

public interface GoodsListPresenter {
    void setCurrentPosition(int position);

    void initGoodsList();

    void loadData(int type);
}
