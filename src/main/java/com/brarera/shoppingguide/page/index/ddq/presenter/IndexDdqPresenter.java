/*
 * The Ddq tab: loadPageData fetches the rounds and builds one page per round.
 */
package com.brarera.shoppingguide.page.index.ddq.presenter;

public interface IndexDdqPresenter {
    void loadPageData();
}
