/*
 * A single call, loadPageData, that fills the brand screen and loads it again on retry.
 */
package com.brarera.shoppingguide.page.brand.presenter;

public interface BrandPresenter {

    void loadPageData();
}
