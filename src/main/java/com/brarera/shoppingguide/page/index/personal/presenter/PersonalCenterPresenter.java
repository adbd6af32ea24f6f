/*
 * Personal tab actions: wire views once, then refresh user, points, modules.
 */
package com.brarera.shoppingguide.page.index.personal.presenter;

public interface PersonalCenterPresenter {

    void init();

    void refreshUserInfo();

    void refreshPointInfo();

    void refreshModules();
}
