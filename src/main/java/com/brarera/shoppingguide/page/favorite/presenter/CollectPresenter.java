/*
 * init wires the tab's views once. requestData then loads the list, or clears the tab when no user
 * is logged in.
 */
package com.brarera.shoppingguide.page.favorite.presenter;

public interface CollectPresenter {

    void init();

    /** 70002 first load (with the loading view), 70001 refresh. */
    void requestData(int type);
}
