/*
 * One Ddq round's list page: bind the list, load its goods, attach the float buttons.
 */
package com.brarera.shoppingguide.page.index.ddq.presenter;

public interface IndexDdqListPresenter {
    void setCurrentPosition(int position);

    void prepareList();

    void loadData(int type);
}
